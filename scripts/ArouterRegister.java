// What ARouter's register plugin (com.alibaba:arouter-register) does at build time, for a Maven build:
// LogisticsCenter.loadRouterMap() gets a register("<class>") call for every route root, interceptor
// group and provider group that arouter-compiler generated, so ARouter.init finds them without
// scanning the APK's dex files (under Robolectric there are none). Run as a single-file program:
//   java -cp <ASM class path> scripts/ArouterRegister.java target/classes
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ArouterRegister {
    static final String CENTER = "com/alibaba/android/arouter/core/LogisticsCenter";

    public static void main(String[] args) throws Exception {
        File classes = new File(args[0]);
        List<String> names = new ArrayList<>();
        File[] routes = new File(classes, "com/alibaba/android/arouter/routes").listFiles();
        for (File f : routes == null ? new File[0] : routes) {
            String n = f.getName();
            if (n.startsWith("ARouter$$Root$$") || n.startsWith("ARouter$$Interceptors$$") || n.startsWith("ARouter$$Providers$$")) {
                names.add("com.alibaba.android.arouter.routes." + n.substring(0, n.length() - ".class".length()));
            }
        }
        File center = new File(classes, CENTER + ".class");
        ClassReader reader = new ClassReader(Files.readAllBytes(center.toPath()));
        ClassWriter writer = new ClassWriter(reader, 0);
        reader.accept(new ClassVisitor(Opcodes.ASM6, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] exc) {
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, exc);
                if (!name.equals("loadRouterMap")) return mv;
                return new MethodVisitor(Opcodes.ASM6, mv) {
                    @Override
                    public void visitInsn(int opcode) {
                        if (opcode == Opcodes.RETURN) {
                            for (String n : names) {
                                super.visitLdcInsn(n);
                                super.visitMethodInsn(Opcodes.INVOKESTATIC, CENTER, "register", "(Ljava/lang/String;)V", false);
                            }
                        }
                        super.visitInsn(opcode);
                    }

                    @Override
                    public void visitMaxs(int maxStack, int maxLocals) {
                        super.visitMaxs(Math.max(maxStack, 1), maxLocals);
                    }
                };
            }
        }, 0);
        Files.write(center.toPath(), writer.toByteArray());
        System.out.println("ARouter: registered " + names);
    }
}
