/*
 * Gives typed access to the views of activity_deal_by_self_record. inflate inflates the layout
 * unattached, optionally adds it to a parent, then calls bind. bind looks up each required view by
 * id in a fixed order and throws with the resource name of the first one missing. The root must be
 * a LinearLayout, or the cast in bind throws.
 */
package com.telrolia.issueupload.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.telrolia.issueupload.R;

/**
 * Holds activity_deal_by_self_record: the list of issues to handle oneself and its empty image.
 */
public final class ActivityDealBySelfRecordBinding implements ViewBinding {
  /**
   * Returned by getRoot as the top view of the layout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvSelfDealRecord;

  @NonNull
  public final ImageView ivNoDealBySelfIssue;

  private ActivityDealBySelfRecordBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvSelfDealRecord, @NonNull ImageView ivNoDealBySelfIssue) {
    this.rootView = rootView;
    this.rvSelfDealRecord = rvSelfDealRecord;
    this.ivNoDealBySelfIssue = ivNoDealBySelfIssue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDealBySelfRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDealBySelfRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false and added by hand, so bind always receives the layout
    // root rather than the parent.
    View root = inflater.inflate(R.layout.activity_deal_by_self_record, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDealBySelfRecordBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out with id still holding the missing
    // view's id, so one error path serves both views.
    missingId: {
      id = R.id.rvSelfDealRecord;
      RecyclerView rvSelfDealRecord = rootView.findViewById(id);
      if (rvSelfDealRecord == null) {
        break missingId;
      }

      id = R.id.ivNoDealBySelfIssue;
      ImageView ivNoDealBySelfIssue = rootView.findViewById(id);
      if (ivNoDealBySelfIssue == null) {
        break missingId;
      }

      // Reached only when both lookups succeed.
      return new ActivityDealBySelfRecordBinding((LinearLayout) rootView, rvSelfDealRecord, ivNoDealBySelfIssue);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
