/*
 * Shows MessageDialog on a bare AppCompatActivity through its chained setters and showDialog, then
 * drives the shown views. Each test idles the main looper after showing it, since the fragment
 * transaction that creates the dialog only runs then. One test checks that a button reaches its
 * own listener. The other checks that an HTML link in the message reaches the link listener, and
 * that a button given no listener closes the dialog.
 */
package com.telrolia.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    @Test
    public void showsMessageAndReportsPressedButton() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> pressed = new ArrayList<>();
        MessageDialog dialog = new MessageDialog();
        dialog.setTitle("提示").setMessage("确定退出？")
                .setButtonTexts("取消", "确定")
                .setButtonListeners(v -> pressed.add("取消"), v -> pressed.add("确定"))
                .showDialog(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();

        TextView tvMessage = dialog.getDialog().findViewById(R.id.tvMessage);
        assertEquals("确定退出？", tvMessage.getText().toString());
        ViewGroup buttons = dialog.getDialog().findViewById(R.id.llButtons);
        // Buttons follow the order of setButtonTexts, so child 1 is 确定 and only the second
        // listener fires.
        buttons.getChildAt(1).performClick();
        assertEquals("[确定]", pressed.toString());
    }

    @Test
    public void linkGoesToListenerAndPlainButtonDismisses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> links = new ArrayList<>();
        MessageDialog dialog = new MessageDialog();
        // The anchor markup becomes a clickable span, and clicking it hands the listener the link
        // text and the span's URL.
        dialog.setOnLinkClickListener((text, span) -> links.add(text + " " + span.getURL()))
                .setMessage("请阅读<a href=\"https://example.com/privacy\">《隐私政策》</a>")
                .setButtonTexts("确定")
                .showDialog(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();

        TextView tvMessage = dialog.getDialog().findViewById(R.id.tvMessage);
        Spanned text = (Spanned) tvMessage.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tvMessage);
        assertEquals("[《隐私政策》 https://example.com/privacy]", links.toString());

        ViewGroup buttons = dialog.getDialog().findViewById(R.id.llButtons);
        buttons.getChildAt(0).performClick();
        // The dismissal is posted as well, so the looper is idled again before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isDialogShowing());
    }
}
