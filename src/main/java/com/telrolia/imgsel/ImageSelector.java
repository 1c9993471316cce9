/*
 * Holds a process-wide image loader and starts the image picker screen. Callers set an
 * ImageLoader, and the adapters load thumbnails through the shared instance. startSelect opens
 * ImageSelectActivity with the ImageConfig under the "config" extra, so the result returns to the
 * caller's onActivityResult with the given request code.
 */
package com.telrolia.imgsel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.telrolia.imgsel.image.ImageSelectActivity;
import com.telrolia.imgsel.loader.ImageLoader;

public class ImageSelector {

    private static ImageSelector instance;

    private ImageLoader loader;

    /**
     * Created lazily on the first call, with the null check repeated under the class lock.
     */
    public static ImageSelector getInstance() {
        if (instance == null) {
            synchronized (ImageSelector.class) {
                if (instance == null) {
                    instance = new ImageSelector();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing until setLoader has supplied a loader.
     */
    public void loadImage(Context context, String path, ImageView imageView) {
        if (loader != null) {
            loader.load(context, path, imageView);
        }
    }

    public void setLoader(ImageLoader loader) {
        this.loader = loader;
    }


    /**
     * Accepts an Activity, an androidx Fragment or a framework Fragment; any other target,
     * including null, starts nothing.
     */
    public void startSelect(Object target, ImageConfig config, int requestCode) {
        if (target instanceof Activity) {
            Activity activity = (Activity) target;
            Intent intent = new Intent(activity, ImageSelectActivity.class);
            intent.putExtra("config", config);
            activity.startActivityForResult(intent, requestCode);
        } else if (target instanceof Fragment) {
            Fragment fragment = (Fragment) target;
            Intent intent = new Intent(fragment.getActivity(), ImageSelectActivity.class);
            intent.putExtra("config", config);
            fragment.startActivityForResult(intent, requestCode);
        } else if (target instanceof android.app.Fragment) {
            android.app.Fragment fragment = (android.app.Fragment) target;
            Intent intent = new Intent(fragment.getActivity(), ImageSelectActivity.class);
            intent.putExtra("config", config);
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
