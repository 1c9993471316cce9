/*
 * Gives typed access to issue_item_type_select, which has a single ExpandableListView,
 * elvTypeSelect. inflate optionally adds the layout to a parent and then calls bind. bind throws
 * with the resource name when the list is absent and requires a LinearLayout root.
 */
package com.telrolia.issueupload.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.telrolia.issueupload.R;

/**
 * Holds issue_item_type_select: the expandable list of issue types.
 */
public final class IssueItemTypeSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView elvTypeSelect;

  private IssueItemTypeSelectBinding(@NonNull LinearLayout rootView, @NonNull ExpandableListView elvTypeSelect) {
    this.rootView = rootView;
    this.elvTypeSelect = elvTypeSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IssueItemTypeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IssueItemTypeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind receives the layout root.
    View root = inflater.inflate(R.layout.issue_item_type_select, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IssueItemTypeSelectBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup, so a break leaves the id of the missing view for the message.
    missingId: {
      id = R.id.elvTypeSelect;
      ExpandableListView elvTypeSelect = rootView.findViewById(id);
      if (elvTypeSelect == null) {
        break missingId;
      }

      // A root other than LinearLayout throws ClassCastException.
      return new IssueItemTypeSelectBinding((LinearLayout) rootView, elvTypeSelect);
    }
    // Resource name of the missing id, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
