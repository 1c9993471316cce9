/*
 * Binds tab_inspect, a RelativeLayout root holding an ImageView and a TextView. inflate returns
 * the detached root, optionally adds it to the parent, and passes it to bind. bind requires both
 * children, then stores them with the root in a new instance whose fields never change.
 */
package com.telrolia.inspecthomepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrolia.inspecthomepage.R;

public final class TabInspectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTabIcon;

  @NonNull
  public final TextView tvHomeTabItem;

  private TabInspectBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivTabIcon,
      @NonNull TextView tvHomeTabItem) {
    this.rootView = rootView;
    this.ivTabIcon = ivTabIcon;
    this.tvHomeTabItem = tvHomeTabItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabInspectBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent and no attach; the caller attaches getRoot() wherever it is
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabInspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_inspect, parent, false);
    // addView(View) keeps the layout params that inflate already derived from parent, so attaching
    // here keeps the layout's sizing.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabInspectBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The ImageView is checked first. A layout lacking both children therefore reports
      // ivTabIcon.
      id = R.id.ivTabIcon;
      ImageView ivTabIcon = rootView.findViewById(id);
      if (ivTabIcon == null) {
        break missingId;
      }

      id = R.id.tvHomeTabItem;
      TextView tvHomeTabItem = rootView.findViewById(id);
      if (tvHomeTabItem == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, otherwise ClassCastException.
      return new TabInspectBinding((RelativeLayout) rootView, ivTabIcon, tvHomeTabItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
