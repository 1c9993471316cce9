/*
 * Binds the point item content layout to two typed TextViews. inflate creates the views and calls
 * bind. bind finds each child by id in a fixed order and throws on the first one missing, naming
 * it by resource name.
 */
package com.telrolia.inspectbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrolia.inspectbase.R;

/**
 * Holds adapter_point_item_content: a LinearLayout root with the TextViews tvProjectDetail and
 * sdbStatus, both of which must exist.
 */
public final class AdapterPointItemContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvProjectDetail;

  @NonNull
  public final TextView sdbStatus;

  private AdapterPointItemContentBinding(@NonNull LinearLayout rootView, @NonNull TextView tvProjectDetail, @NonNull TextView sdbStatus) {
    this.rootView = rootView;
    this.tvProjectDetail = tvProjectDetail;
    this.sdbStatus = sdbStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPointItemContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPointItemContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached even when attaching, so that parent layout params still apply.
    // When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.adapter_point_item_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPointItemContentBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labelled block skips the constructor. id then names the view whose lookup
    // returned null.
    missingId: {
      id = R.id.tvProjectDetail;
      TextView tvProjectDetail = rootView.findViewById(id);
      if (tvProjectDetail == null) {
        break missingId;
      }

      id = R.id.sdbStatus;
      TextView sdbStatus = rootView.findViewById(id);
      if (sdbStatus == null) {
        break missingId;
      }

      // This succeeds only when the root view really is a LinearLayout; otherwise the cast throws.
      return new AdapterPointItemContentBinding((LinearLayout) rootView, tvProjectDetail, sdbStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
