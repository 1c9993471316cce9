package com.telrolia.issueupload;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.zhfx.AppHost;

/** Rows of the issue pages' lists. */
public final class RecyclerViews {

    private RecyclerViews() {
    }

    /** The user taps row position of the (first shown) list with that id. */
    public static void click(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The form item (row content) that shows the label text. */
    public static View item(Activity activity, String label) {
        View view = AppHost.find(activity, label);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return ((ViewGroup) view).getChildAt(0);
    }
}
