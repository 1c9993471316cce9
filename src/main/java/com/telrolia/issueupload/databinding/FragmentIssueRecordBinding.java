/*
 * Gives typed access to fragment_issue_record: the RecyclerView of records and the image for an
 * empty list. inflate adds the root to a parent only on request, then bind looks up both views by
 * id. bind throws with the name of the first missing view, and the cast requires a FrameLayout
 * root.
 */
package com.telrolia.issueupload.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.telrolia.issueupload.R;

/**
 * Holds fragment_issue_record: the issue records and their empty image.
 */
public final class FragmentIssueRecordBinding implements ViewBinding {
  /**
   * A FrameLayout, unlike the LinearLayout roots of the activity layouts.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvIssueRecordShow;

  @NonNull
  public final ImageView ivNoIssueRecord;

  private FragmentIssueRecordBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvIssueRecordShow, @NonNull ImageView ivNoIssueRecord) {
    this.rootView = rootView;
    this.rvIssueRecordShow = rvIssueRecordShow;
    this.ivNoIssueRecord = ivNoIssueRecord;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIssueRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIssueRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_issue_record, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIssueRecordBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to that view, so the error after the block
    // names the right one.
    missingId: {
      id = R.id.rvIssueRecordShow;
      RecyclerView rvIssueRecordShow = rootView.findViewById(id);
      if (rvIssueRecordShow == null) {
        break missingId;
      }

      id = R.id.ivNoIssueRecord;
      ImageView ivNoIssueRecord = rootView.findViewById(id);
      if (ivNoIssueRecord == null) {
        break missingId;
      }

      // Reached only when both views are found.
      return new FragmentIssueRecordBinding((FrameLayout) rootView, rvIssueRecordShow, ivNoIssueRecord);
    }
    // Turns the id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
