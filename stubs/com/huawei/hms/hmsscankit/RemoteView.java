// Stand-in for com.huawei.hms.hmsscankit.RemoteView of Huawei HMS ScanKit (com.huawei.hms:scanplus,
// not served here): the SDK's camera-scanning view. The scanner is a device, so this is a plain
// black FrameLayout that shows no preview and never delivers a result; the app's lifecycle calls
// are accepted. The light button switches the platform torch (CameraManager) when there is one.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.widget.FrameLayout;

public class RemoteView extends FrameLayout {
    private boolean lightOn;

    private RemoteView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        if (lightOn) {
            switchLight();
        }
    }

    /** Never called back by this stand-in: it decodes nothing from a camera. */
    public void setOnResultCallback(OnResultCallback callback) {
    }

    /** Never called back by this stand-in: it measures no scene brightness. */
    public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) {
    }

    public boolean getLightStatus() {
        return lightOn;
    }

    public boolean switchLight() {
        CameraManager manager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                Boolean flash = manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    manager.setTorchMode(id, !lightOn);
                    lightOn = !lightOn;
                    break;
                }
            }
        } catch (Exception e) {
            // no camera, no torch, or the camera is in use: the light stays as it is
        }
        return lightOn;
    }

    public static class Builder {
        private Activity activity;

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setBoundingBox(Rect rect) {
            return this;
        }

        public Builder setFormat(int format, int... moreFormats) {
            return this;
        }

        public Builder setContinuouslyScan(boolean continuouslyScan) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(activity);
        }
    }
}
