/*
 * Static entry points that mirror Glide.with and cast the RequestManager it returns to
 * GlideRequests. Each cast holds only if Glide's request manager factory builds GlideRequests
 * instances.
 */
package com.telrolia.ecloudbase.glide;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideApp {

    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests with(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    public static GlideRequests with(View view) {
        return (GlideRequests) Glide.with(view);
    }
}
