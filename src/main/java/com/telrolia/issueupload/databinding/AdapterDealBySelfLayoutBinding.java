/*
 * Gives typed access to the five views of one adapter_deal_by_self_layout row. bind checks them in
 * a fixed order: the image, project name, status, ivGoDealIssue and date. It stops at the first
 * missing one and names it in the exception. inflate wraps bind and can add the row to a parent.
 * The root must be a LinearLayout.
 */
package com.telrolia.issueupload.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.telrolia.issueupload.R;

/**
 * Holds adapter_deal_by_self_layout: one issue to handle oneself.
 */
public final class AdapterDealBySelfLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIssueRecord;

  @NonNull
  public final TextView tvProjectName;

  @NonNull
  public final TextView tvStatus;

  /**
   * Typed as TextView despite its prefix. The view under this id must be a TextView, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView ivGoDealIssue;

  @NonNull
  public final TextView tvDate;

  private AdapterDealBySelfLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIssueRecord, @NonNull TextView tvProjectName, @NonNull TextView tvStatus, @NonNull TextView ivGoDealIssue, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.ivIssueRecord = ivIssueRecord;
    this.tvProjectName = tvProjectName;
    this.tvStatus = tvStatus;
    this.ivGoDealIssue = ivGoDealIssue;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterDealBySelfLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterDealBySelfLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind gets the row root and not the parent.
    View root = inflater.inflate(R.layout.adapter_deal_by_self_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterDealBySelfLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id left on the missing view, so the single
    // message after the block names exactly that view.
    missingId: {
      id = R.id.ivIssueRecord;
      ImageView ivIssueRecord = rootView.findViewById(id);
      if (ivIssueRecord == null) {
        break missingId;
      }

      id = R.id.tvProjectName;
      TextView tvProjectName = rootView.findViewById(id);
      if (tvProjectName == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.ivGoDealIssue;
      TextView ivGoDealIssue = rootView.findViewById(id);
      if (ivGoDealIssue == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast requires a LinearLayout root.
      return new AdapterDealBySelfLayoutBinding((LinearLayout) rootView, ivIssueRecord, tvProjectName, tvStatus, ivGoDealIssue, tvDate);
    }
    // getResourceName gives the package:type/name form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
