/*
 * Wraps the adapter_inspect_task_select_layout layout. Its FrameLayout root holds three Guideline
 * views, three plain View instances, a LinearLayout and a TextView, and all eight are required.
 * The static inflate overloads produce the view tree and pass it to bind. bind resolves the eight
 * ids in turn and only then calls the private constructor. A missing id aborts the whole binding
 * with an exception, so a partly filled instance never exists.
 */
package com.telrolia.inspecthomepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.telrolia.inspecthomepage.R;

public final class AdapterInspectTaskSelectLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * findViewById is generic, so assigning its result to a Guideline variable casts it. A different
   * view class under this id fails in bind with ClassCastException rather than returning null.
   */
  @NonNull
  public final Guideline centerGuideLine;

  /**
   * This field is declared as plain View, so any view class under this id is accepted; only
   * absence fails.
   */
  @NonNull
  public final View centerSplitView;

  @NonNull
  public final Guideline firstGuideLine;

  @NonNull
  public final View firstSplitView;

  /**
   * This is the one ViewGroup child bound here. Views added to it later stay reachable through
   * this reference, because the field is final and set once.
   */
  @NonNull
  public final LinearLayout llPointRoot;

  @NonNull
  public final Guideline secondGuideLine;

  @NonNull
  public final View secondSplitView;

  @NonNull
  public final TextView tvPointName;

  private AdapterInspectTaskSelectLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull Guideline centerGuideLine, @NonNull View centerSplitView,
      @NonNull Guideline firstGuideLine, @NonNull View firstSplitView,
      @NonNull LinearLayout llPointRoot, @NonNull Guideline secondGuideLine,
      @NonNull View secondSplitView, @NonNull TextView tvPointName) {
    this.rootView = rootView;
    this.centerGuideLine = centerGuideLine;
    this.centerSplitView = centerSplitView;
    this.firstGuideLine = firstGuideLine;
    this.firstSplitView = firstSplitView;
    this.llPointRoot = llPointRoot;
    this.secondGuideLine = secondGuideLine;
    this.secondSplitView = secondSplitView;
    this.tvPointName = tvPointName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterInspectTaskSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params come only from whatever container the caller
    // later adds it to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterInspectTaskSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself rather than parent. bind depends
    // on that, since it casts the result to FrameLayout.
    View root = inflater.inflate(R.layout.adapter_inspect_task_select_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterInspectTaskSelectLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The lookups follow the order of the fields. Example: if firstSplitView and tvPointName are
      // both absent, the block breaks at firstSplitView, and that is the id reported.
      id = R.id.centerGuideLine;
      Guideline centerGuideLine = rootView.findViewById(id);
      if (centerGuideLine == null) {
        break missingId;
      }

      id = R.id.centerSplitView;
      View centerSplitView = rootView.findViewById(id);
      if (centerSplitView == null) {
        break missingId;
      }

      id = R.id.firstGuideLine;
      Guideline firstGuideLine = rootView.findViewById(id);
      if (firstGuideLine == null) {
        break missingId;
      }

      id = R.id.firstSplitView;
      View firstSplitView = rootView.findViewById(id);
      if (firstSplitView == null) {
        break missingId;
      }

      id = R.id.llPointRoot;
      LinearLayout llPointRoot = rootView.findViewById(id);
      if (llPointRoot == null) {
        break missingId;
      }

      id = R.id.secondGuideLine;
      Guideline secondGuideLine = rootView.findViewById(id);
      if (secondGuideLine == null) {
        break missingId;
      }

      id = R.id.secondSplitView;
      View secondSplitView = rootView.findViewById(id);
      if (secondSplitView == null) {
        break missingId;
      }

      id = R.id.tvPointName;
      TextView tvPointName = rootView.findViewById(id);
      if (tvPointName == null) {
        break missingId;
      }

      // The root must be a FrameLayout; the cast fails otherwise, even when all eight children
      // were found.
      return new AdapterInspectTaskSelectLayoutBinding((FrameLayout) rootView, centerGuideLine,
          centerSplitView, firstGuideLine, firstSplitView, llPointRoot, secondGuideLine,
          secondSplitView, tvPointName);
    }
    // getResourceName throws Resources.NotFoundException if the id has no name in the view's
    // resources. In that case that exception replaces the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
