/*
 * Wraps the root of activity_issue_record and exposes no child views. bind therefore checks only
 * that the root is non-null and casts it to LinearLayout, and inflate adds the root to a parent
 * when asked.
 */
package com.telrolia.issueupload.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.telrolia.issueupload.R;

/**
 * Holds activity_issue_record: a LinearLayout root with the title bar and the fragment container flRoot.
 */
public final class ActivityIssueRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityIssueRecordBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIssueRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIssueRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind gets the layout root itself.
    View root = inflater.inflate(R.layout.activity_issue_record, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIssueRecordBinding bind(@NonNull View rootView) {
    // No child lookups are needed; the only check is on the root, with "rootView" as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other type throws ClassCastException.
    return new ActivityIssueRecordBinding((LinearLayout) rootView);
  }
}
