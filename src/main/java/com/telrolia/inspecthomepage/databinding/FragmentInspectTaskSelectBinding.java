/*
 * Binds fragment_inspect_task_select, a FrameLayout root holding a RecyclerView and a TextView,
 * both required. inflate hands the new tree to bind, which finds the two children and constructs
 * the binding. Nothing here sets an adapter or changes visibility, so callers decide what each
 * view shows.
 */
package com.telrolia.inspecthomepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telrolia.inspecthomepage.R;

public final class FragmentInspectTaskSelectBinding implements ViewBinding {
  /**
   * This is exposed only through getRoot, whose FrameLayout return type narrows the View declared
   * by ViewBinding.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvPointShow;

  @NonNull
  public final TextView tvNoData;

  private FragmentInspectTaskSelectBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvPointShow, @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.rvPointShow = rvPointShow;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInspectTaskSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent and no-attach arguments leave the root detached, so the caller must place it
    // in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInspectTaskSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the FrameLayout root itself, which bind then
    // casts.
    View root = inflater.inflate(R.layout.fragment_inspect_task_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInspectTaskSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // If rvPointShow is missing, tvNoData is never looked up, and the message names rvPointShow.
      id = R.id.rvPointShow;
      RecyclerView rvPointShow = rootView.findViewById(id);
      if (rvPointShow == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      TextView tvNoData = rootView.findViewById(id);
      if (tvNoData == null) {
        break missingId;
      }

      // Construction happens only after both lookups succeed, so neither field can hold null.
      return new FragmentInspectTaskSelectBinding((FrameLayout) rootView, rvPointShow, tvNoData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
