/*
 * Binds tab_task_select, a FrameLayout root holding one required TextView. inflate creates the
 * tree, optionally adds it to parent, and hands it to bind, which looks up the TextView and
 * returns the binding.
 */
package com.telrolia.inspecthomepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrolia.inspecthomepage.R;

public final class TabTaskSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvPointTab;

  private TabTaskSelectBinding(@NonNull FrameLayout rootView, @NonNull TextView tvPointTab) {
    this.rootView = rootView;
    this.tvPointTab = tvPointTab;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabTaskSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is not attached to any parent, and its layout_* attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabTaskSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the FrameLayout root as the return value for bind's cast.
    View root = inflater.inflate(R.layout.tab_task_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabTaskSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // With one required view, the block either returns or breaks with id still set to
      // R.id.tvPointTab.
      id = R.id.tvPointTab;
      TextView tvPointTab = rootView.findViewById(id);
      if (tvPointTab == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root.
      return new TabTaskSelectBinding((FrameLayout) rootView, tvPointTab);
    }
    // The message names tvPointTab whenever this line is reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
