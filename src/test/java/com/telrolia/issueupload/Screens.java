package com.telrolia.issueupload;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.dialog.ListDialog;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** What the user does on the issue pages beyond AppHost: lists in dialogs, results of started pages, files. */
public final class Screens {

    private Screens() {
    }

    /** The user picks text in the list dialog (MediaCaptureUtil's ListDialog) over activity. */
    public static void choose(FragmentActivity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ListDialog && ((ListDialog) f).getDialog() != null) {
                View root = ((ListDialog) f).getDialog().getWindow().getDecorView();
                layout(root);
                View item = withText(root, text);
                if (item != null) {
                    while (!item.isClickable() && item.getParent() instanceof View) item = (View) item.getParent();
                    item.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError("no list dialog item " + text);
    }

    /** The latest plain dialog (not a DialogFragment), laid out as a window would be. */
    public static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) throw new AssertionError("no dialog");
        View root = dialog.getWindow().getDecorView();
        layout(root);
        return root;
    }

    /** The shown view whose text is text in root, or null. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts shown in root. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    public static void layout(View root) {
        for (int i = 0; i < 3; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The page that activity started for a result, answered with RESULT_OK and result. */
    public static Intent answer(Activity activity, Class<? extends Activity> started, Intent result) {
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        if (next == null || !started.getName().equals(next.intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + started.getSimpleName() + " for a result, got " + (next == null ? null : next.intent));
        }
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        return next.intent;
    }

    /** A photo (JPEG) or, for a name ending in .mp4, a small file standing for a video, in the app's files. */
    public static File media(Activity activity, String name) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (name.endsWith(".mp4")) {
                out.write(new byte[2048]);
            } else {
                // a noisy photo, too big for Luban to leave alone (over 200 KB)
                int[] pixels = new int[1600 * 1200];
                java.util.Random random = new java.util.Random(name.hashCode());
                for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | random.nextInt(0xffffff);
                Bitmap bitmap = Bitmap.createBitmap(pixels, 1600, 1200, Bitmap.Config.ARGB_8888);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
        }
        return file;
    }
}
