/*
 * Typed access to the tab strip and list of fragment_temporary_issue_detail. inflate hands the
 * inflated root to bind. bind finds both IDs in order, and the first one missing is reported by
 * resource name in a NullPointerException. Otherwise both views are wrapped together with the
 * root, which is cast to LinearLayout.
 */
package com.telrolia.inspecttemporary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.tabs.TabLayout;
import com.telrolia.inspecttemporary.R;

/**
 * Holds fragment_temporary_issue_detail: the sub-project tabs and the issues of one type.
 */
public final class FragmentTemporaryIssueDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tlSubProject;

  @NonNull
  public final RecyclerView rvTaskShow;

  /**
   * Private, so only bind, after a complete lookup, creates instances.
   */
  private FragmentTemporaryIssueDetailBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tlSubProject, @NonNull RecyclerView rvTaskShow) {
    this.rootView = rootView;
    this.tlSubProject = tlSubProject;
    this.rvTaskShow = rvTaskShow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTemporaryIssueDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout parameters from XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemporaryIssueDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root view itself reaches bind.
    View root = inflater.inflate(R.layout.fragment_temporary_issue_detail, parent, false);
    if (attachToParent) {
      // parent must not be null when attaching is requested.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemporaryIssueDetailBinding bind(@NonNull View rootView) {
    // Keeps the last ID tried, which is the missing one if the block is left early.
    int id;
    missingId: {
      id = R.id.tlSubProject;
      TabLayout tlSubProject = rootView.findViewById(id);
      if (tlSubProject == null) {
        break missingId;
      }

      id = R.id.rvTaskShow;
      RecyclerView rvTaskShow = rootView.findViewById(id);
      if (rvTaskShow == null) {
        break missingId;
      }

      // The cast requires a LinearLayout at the top of the layout.
      return new FragmentTemporaryIssueDetailBinding((LinearLayout) rootView, tlSubProject, rvTaskShow);
    }
    // The full resource name, in package:type/entry form, names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
