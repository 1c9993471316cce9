/*
 * Drives the QR scanner without a camera: a fragment opens the capture screen through
 * CaptureLauncher with the album shown, tapping the album must start the image picker, then a
 * generated QR code PNG is handed to the scanner fragment as the picked image. The capture
 * activity must finish with RESULT_OK and the code's text. Native graphics mode gives real Bitmap
 * pixels and PNG encoding, so the decoder reads an actual image.
 */
package com.telrolia.zxingcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telrolia.imgsel.image.ImageSelectActivity;
import com.telrolia.scankit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureLauncherTest {

    /** Scanning a QR code picked from the album returns its text as "code_content". */
    @Test
    public void albumQrCodeIsReturned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        androidx.appcompat.app.AppCompatActivity host =
                Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        Fragment caller = new Fragment();
        // commitNow attaches the fragment at once, so it can start an activity for result on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(caller, "caller").commitNow();
        CaptureLauncher.startCapture(caller, new ScanOptions.ScanOptionsBuilder().setShowAlbum(true).build(), 20);
        // A fragment's start for result is recorded on its host activity.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        // Lets the capture screen add its scanner fragment before the click.
        shadowOf(Looper.getMainLooper()).idle();
        capture.findViewById(R.id.tvAlbum).performClick();
        assertEquals(ImageSelectActivity.class.getName(),
                shadowOf(capture).getNextStartedActivityForResult().intent.getComponent().getClassName());

        File png = writeQrCode(new File(app.getCacheDir(), "qr.png"), "https://example.org/ok");
        Fragment scanner = capture.getSupportFragmentManager().findFragmentById(R.id.fmContainer);
        // Mimics the picker's reply: a "result" list holding one file path.
        Intent picked = new Intent().putStringArrayListExtra("result", new ArrayList<>(List.of(png.getPath())));
        // Calls the fragment directly, skipping the picker activity.
        scanner.onActivityResult(136, Activity.RESULT_OK, picked);

        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("https://example.org/ok", shadowOf(capture).getResultIntent().getStringExtra("code_content"));
    }

    private static File writeQrCode(File file, String text) throws Exception {
        // Each true cell of the 300×300 matrix is a dark module.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // x and y run over the same 300×300 grid as the matrix and bitmap, so each cell
                // maps to one pixel.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
