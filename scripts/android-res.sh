#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after
# dependency:copy-dependencies has copied every AAR into
#   target/aars/main/*.aar   (compile+runtime scope)
#   target/aars/test/*.aar   (test-only scope)
# 0. links each package of APP_PACKAGES into target/app-src, the source root of kapt, kotlinc and javac;
#    explodes each AAR into target/aars/<scope>/<name>/;
# 1. puts each AAR's classes.jar (+ libs/*.jar) on the class path by unzipping it
#    into target/classes (main) or target/test-classes (test);
# 2. runs Debian's aapt v1 over src/main/res + every AAR's res/ to produce the app's R.java
#    and target/resources.ap_ (binary resources for Robolectric), then R.java for the
#    extra app packages and every library package (subclasses of the app's R classes);
# 3. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
BASEDIR=${1:?basedir}
APP_EXTRA_PACKAGES=${2:-}            # colon separated app packages that import their own R
APP_PACKAGES=${3:-}                  # space separated packages of com.telrolia in the build
JETIFIER_CP=${4:-}                   # class path of jetifier-processor (exec's %classpath)
T="$BASEDIR/target"
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
R_OUT="$T/generated-sources/r"

explode_one() { # $1 = an .aar; exploded beside it, into <name>/
  local d="${1%.aar}"; rm -rf "$d"; mkdir -p "$d"
  unzip -qq -o "$1" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'R.txt' 'AndroidManifest.xml' 2>/dev/null || [ $? -eq 11 ]
}
explode() { # $1 = dir holding *.aar
  for a in "$1"/*.aar; do [ -f "$a" ] && explode_one "$a"; done; return 0
}
rm -rf "$T/app-src"; mkdir -p "$T/app-src/com/telrolia"
for p in $APP_PACKAGES; do cp -rs "$BASEDIR/src/main/java/com/telrolia/$p" "$T/app-src/com/telrolia/"; done
# the app's code outside com.telrolia (Glide's generated module) is always in
for d in "$BASEDIR"/src/main/java/com/*/; do [ "$(basename "$d")" = telrolia ] || cp -rs "${d%/}" "$T/app-src/com/"; done
# hand copies of generated R classes (R$drawable.java, ...) clash with the R that aapt makes: left out
find "$T/app-src" -name 'R$*.java' -delete
# the test copy holds every AAR: keep only those that the main copy lacks (androidx.test's)
for a in "$T"/aars/test/*.aar; do if [ -f "$T/aars/main/$(basename "$a")" ]; then rm -f "$a"; fi; done
explode "$T/aars/main"
explode "$T/aars/test"

# Jetifier: AARs still compiled against android.support.* (e.g. ARouter 1.5.2) are rewritten
# to androidx.*, like Gradle's android.enableJetifier=true; so are the jars in target/jetify/in
# (annotation processors, e.g. arouter-compiler), written to target/jetify/.
JET_ARGS=()
for a in "$T"/aars/main/*.aar; do
  d="${a%.aar}"
  # grep -c, not -q: under pipefail an early grep exit SIGPIPEs unzip and the test turns false
  if [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -a -c 'android/support/' >/dev/null; then
    mv "$a" "$a.orig"; JET_ARGS+=("$a.orig" "$a")
  fi
done
for j in "$T"/jetify/in/*.jar; do [ -f "$j" ] && JET_ARGS+=("$j" "$T/jetify/$(basename "$j")"); done
if [ ${#JET_ARGS[@]} -gt 0 ]; then
  java -cp "$JETIFIER_CP" "$BASEDIR/scripts/Jetify.java" "${JET_ARGS[@]}"
  for ((i = 1; i < ${#JET_ARGS[@]}; i += 2)); do
    case "${JET_ARGS[$i]}" in *.aar) rm -f "${JET_ARGS[$((i-1))]}"; explode_one "${JET_ARGS[$i]}";; esac
  done
fi

# aapt v1 fix-ups on the library copies (aapt2-era syntax that aapt v1 rejects):
#  - <id name="x"/>                        -> <item type="id" name="x"/>
#  - <attr format="f" name="android:x"/>   -> <attr name="android:x"/>  (no re-typing framework attrs)
#  - <dimen name="x">30%</dimen>           -> <item name="x" type="dimen" format="fraction">30%</item>
find "$T/aars/main" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
  -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
#  - forward references "@id/x" in layouts etc.  -> "@+id/x" (aapt v1 resolves ids in file order)
find "$T/aars/main" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'

unpack_classes() { # $1 = aar root dir, $2 = destination classes dir
  mkdir -p "$2"
  for d in "$1"/*/; do
    [ -d "$d" ] || continue
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qq -o "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/versions/*' 'module-info.class' '*/module-info.class'
    done
  done
}
unpack_classes "$T/aars/main" "$T/classes"
unpack_classes "$T/aars/test" "$T/test-classes"

# aapt2 <macro> (material 1.6+): inline every @macro/x and drop the <macro> definitions.
MACROS="$T/aars/macros.txt"
find "$T/aars/main" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r \
  perl -ne 'print "$1\t$2\n" if m#<macro name="([^"]+)">(.*?)</macro>#' > "$MACROS"
if [ -s "$MACROS" ]; then
  find "$T/aars/main" -path '*/res/*' -name '*.xml' -print0 | xargs -0 -r perl -i -e '
    BEGIN { open(M, "<", shift) or die; while (<M>) { chomp; my ($k, $v) = split /\t/, $_, 2; $m{$k} = $v } close M }
    while (<>) { next if m#<macro name=#; for my $i (1..5) { last unless s#\@macro/([A-Za-z0-9_.]+)#exists $m{$1} ? $m{$1} : "\@macro/$1"#ge } print }' "$MACROS"
fi

# Resource dirs and R packages of the libraries (only AARs that own resources).
RES_ARGS=()
PKGS=()
for d in "$T"/aars/main/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS+=("$p")
  fi
done
[ -n "$APP_EXTRA_PACKAGES" ] && IFS=':' read -r -a APP_PKGS <<< "$APP_EXTRA_PACKAGES" && PKGS+=("${APP_PKGS[@]}")
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

rm -rf "$R_OUT"; mkdir -p "$R_OUT"
# the app's assets (page configs) go into the resource APK, where Robolectric's AssetManager finds them
ASSET_ARGS=(); [ -d "$BASEDIR/src/main/assets" ] && ASSET_ARGS=(-A "$BASEDIR/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -S "$BASEDIR/src/main/res" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK" -J "$R_OUT" -F "$T/resources.ap_"

# R for every other package (libraries and the extra app packages): instead of aapt's
# --extra-packages (a full copy of R per package, ~2 MB each), tiny subclasses of the app's
# R nested classes; static fields are inherited, so P.R.id.x compiles (javac and kotlinc)
# and library bytecode's getstatic P/R$id.x resolves through the superclass.
APP_R="$R_OUT/${APP_PKG//.//}/R.java"
sed -i -E 's/^(    public static) final (class [a-z_]+ \{)/\1 \2/' "$APP_R"
TYPES=$(sed -n -E 's/^    public static class ([a-z_]+) \{.*/\1/p' "$APP_R")
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  [ "$p" = "$APP_PKG" ] && continue
  f="$R_OUT/${p//.//}/R.java"; mkdir -p "$(dirname "$f")"
  { echo "package $p;"; echo "public final class R {"
    for t in $TYPES; do echo "  public static final class $t extends $APP_PKG.R.$t {}"; done
    echo "}"; } > "$f"
done

# Robolectric (binary resources mode) reads this from the test class path.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
PROPS
