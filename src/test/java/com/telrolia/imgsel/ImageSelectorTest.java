package com.telrolia.imgsel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;

import com.telrolia.imgsel.image.ImageSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectorTest {

    @Test
    public void pickerShowsLimitAndReturnsSelection() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<String> photos = new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
        ImageConfig config = new ImageConfig.Builder().maxNum(3).title("图片选择").multiSelect(true)
                .selectedPaths(photos).build();
        ImageSelector.getInstance().startSelect(host, config, 21);

        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        ImageSelectActivity picker = Robolectric.buildActivity(ImageSelectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("图片选择", ((TextView) picker.findViewById(R.id.tvTitle)).getText().toString());
        TextView done = picker.findViewById(R.id.tvRight);
        assertEquals("完成(2/3)", done.getText().toString());

        done.performClick();
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(photos, shadow.getResultIntent().getStringArrayListExtra("result"));
    }
}
