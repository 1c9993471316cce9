/*
 * Binds the activity_inspect_task_select layout and exposes its TabLayout and ViewPager2 as final
 * fields. inflate builds the view tree and hands its root to bind. bind can also be called
 * directly on a view that was inflated elsewhere. Either way, the root must be a LinearLayout that
 * contains both ids.
 */
package com.telrolia.inspecthomepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.telrolia.inspecthomepage.R;

public final class ActivityInspectTaskSelectBinding implements ViewBinding {
  /**
   * The root is kept private and returned by getRoot. getRoot narrows the return type from View to
   * LinearLayout, so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tlTaskSelectTabRoot;

  @NonNull
  public final ViewPager2 vp2TaskSelectRoot;

  private ActivityInspectTaskSelectBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tlTaskSelectTabRoot, @NonNull ViewPager2 vp2TaskSelectRoot) {
    this.rootView = rootView;
    this.tlTaskSelectTabRoot = tlTaskSelectTabRoot;
    this.vp2TaskSelectRoot = vp2TaskSelectRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInspectTaskSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater ignores the root's layout_* attributes. Use the
    // three-argument overload when the view is destined for a known container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInspectTaskSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_inspect_task_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInspectTaskSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // findViewById searches rootView itself and all of its descendants, so a match anywhere in
      // the tree satisfies this check.
      id = R.id.tlTaskSelectTabRoot;
      TabLayout tlTaskSelectTabRoot = rootView.findViewById(id);
      if (tlTaskSelectTabRoot == null) {
        break missingId;
      }

      id = R.id.vp2TaskSelectRoot;
      ViewPager2 vp2TaskSelectRoot = rootView.findViewById(id);
      if (vp2TaskSelectRoot == null) {
        break missingId;
      }

      return new ActivityInspectTaskSelectBinding((LinearLayout) rootView, tlTaskSelectTabRoot,
          vp2TaskSelectRoot);
    }
    // Example: a root that has tlTaskSelectTabRoot but lacks vp2TaskSelectRoot leaves id at
    // R.id.vp2TaskSelectRoot, so the exception names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
