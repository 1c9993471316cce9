/*
 * Inflates or wraps the activity_inspect_home_page layout and keeps typed references to its
 * TabLayout and ViewPager2, so callers avoid repeated lookups. Both inflate overloads end in bind.
 * The private constructor is reached only from bind, and bind calls it only after it has found
 * each required child. As a result, every instance has all of its fields non-null.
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

public final class ActivityInspectHomePageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tlTabRoot;

  @NonNull
  public final ViewPager2 vp2Root;

  private ActivityInspectHomePageBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tlTabRoot, @NonNull ViewPager2 vp2Root) {
    this.rootView = rootView;
    this.tlTabRoot = tlTabRoot;
    this.vp2Root = vp2Root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInspectHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInspectHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent still lets the inflater build layout params
    // for the root, and attaching is done by addView below instead. If attachToParent is true,
    // parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_inspect_home_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInspectHomePageBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The checks run in the order shown. If both views are missing, id still holds R.id.tlTabRoot,
    // so the message names only tlTabRoot.
    missingId: {
      id = R.id.tlTabRoot;
      TabLayout tlTabRoot = rootView.findViewById(id);
      if (tlTabRoot == null) {
        break missingId;
      }

      id = R.id.vp2Root;
      ViewPager2 vp2Root = rootView.findViewById(id);
      if (vp2Root == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root class throws
      // ClassCastException here.
      return new ActivityInspectHomePageBinding((LinearLayout) rootView, tlTabRoot, vp2Root);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
