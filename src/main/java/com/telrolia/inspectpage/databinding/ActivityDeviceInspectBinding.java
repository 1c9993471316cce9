/*
 * Gives typed access to the views of the device inspection layout without repeated lookups.
 * inflate creates the view tree and hands it to bind, which looks up all nine child views by id
 * and builds the binding only when every one is found. The fields are set once in the private
 * constructor, and getRoot returns the same root each time. A missing view makes bind fail at once
 * with the resource name of the first id not found.
 */
package com.telrolia.inspectpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.telrolia.inspectpage.R;
import com.telrolia.widget.view.AlphaButton;

/**
 * Holds the root LinearLayout of activity_device_inspect: the task name, duration and issue count, the group tabs, the task item list and the start, pause and stop buttons.
 */
public final class ActivityDeviceInspectBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which narrows the return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AlphaButton btnPauseAction;

  @NonNull
  public final AlphaButton btnStartAction;

  @NonNull
  public final AlphaButton btnStopAction;

  @NonNull
  public final LinearLayout llBtnRoot;

  @NonNull
  public final RecyclerView rvItemRoot;

  @NonNull
  public final TabLayout tlGroupName;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvIssueCount;

  @NonNull
  public final TextView tvProjectName;

  private ActivityDeviceInspectBinding(@NonNull LinearLayout rootView,
      @NonNull AlphaButton btnPauseAction,
      @NonNull AlphaButton btnStartAction,
      @NonNull AlphaButton btnStopAction,
      @NonNull LinearLayout llBtnRoot,
      @NonNull RecyclerView rvItemRoot,
      @NonNull TabLayout tlGroupName,
      @NonNull TextView tvDuration,
      @NonNull TextView tvIssueCount,
      @NonNull TextView tvProjectName) {
    this.rootView = rootView;
    this.btnPauseAction = btnPauseAction;
    this.btnStartAction = btnStartAction;
    this.btnStopAction = btnStopAction;
    this.llBtnRoot = llBtnRoot;
    this.rvItemRoot = rvItemRoot;
    this.tlGroupName = tlGroupName;
    this.tvDuration = tvDuration;
    this.tvIssueCount = tvIssueCount;
    this.tvProjectName = tvProjectName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceInspectBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate; with no parent, the inflater has no parent to build layout
    // params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceInspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; the parent only lets the inflater build matching layout params,
    // and the view is added by hand below when asked.
    View root = inflater.inflate(R.layout.activity_device_inspect, parent, false);
    // attachToParent true needs a non-null parent, or the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceInspectBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: id is set before each lookup, so after a break it still holds the id of the
    // view that was not found.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent only the first one in
      // this order is reported.
      id = R.id.btnPauseAction;
      AlphaButton btnPauseAction = rootView.findViewById(id);
      if (btnPauseAction == null) {
        break missingId;
      }

      id = R.id.btnStartAction;
      AlphaButton btnStartAction = rootView.findViewById(id);
      if (btnStartAction == null) {
        break missingId;
      }

      id = R.id.btnStopAction;
      AlphaButton btnStopAction = rootView.findViewById(id);
      if (btnStopAction == null) {
        break missingId;
      }

      id = R.id.llBtnRoot;
      LinearLayout llBtnRoot = rootView.findViewById(id);
      if (llBtnRoot == null) {
        break missingId;
      }

      id = R.id.rvItemRoot;
      RecyclerView rvItemRoot = rootView.findViewById(id);
      if (rvItemRoot == null) {
        break missingId;
      }

      id = R.id.tlGroupName;
      TabLayout tlGroupName = rootView.findViewById(id);
      if (tlGroupName == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvIssueCount;
      TextView tvIssueCount = rootView.findViewById(id);
      if (tvIssueCount == null) {
        break missingId;
      }

      id = R.id.tvProjectName;
      TextView tvProjectName = rootView.findViewById(id);
      if (tvProjectName == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast needs the view passed to bind to be a
      // LinearLayout, or it throws ClassCastException.
      return new ActivityDeviceInspectBinding((LinearLayout) rootView, btnPauseAction, btnStartAction, btnStopAction, llBtnRoot, rvItemRoot, tlGroupName, tvDuration, tvIssueCount, tvProjectName);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message,
    // e.g. a layout without the pause button reports the btnPauseAction id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
