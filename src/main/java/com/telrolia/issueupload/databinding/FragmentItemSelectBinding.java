/*
 * Gives typed access to fragment_item_select, which has a single RecyclerView, rvItemRoot. bind
 * throws with the resource name if that id is absent, and it requires a FrameLayout root.
 */
package com.telrolia.issueupload.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.telrolia.issueupload.R;

/**
 * Holds fragment_item_select: the options of one group.
 */
public final class FragmentItemSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvItemRoot;

  private FragmentItemSelectBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvItemRoot) {
    this.rootView = rootView;
    this.rvItemRoot = rvItemRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind gets the layout root.
    View root = inflater.inflate(R.layout.fragment_item_select, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemSelectBinding bind(@NonNull View rootView) {
    int id;
    // With one view, the block has a single exit; id is already set when the break happens.
    missingId: {
      id = R.id.rvItemRoot;
      RecyclerView rvItemRoot = rootView.findViewById(id);
      if (rvItemRoot == null) {
        break missingId;
      }

      // A root other than FrameLayout throws ClassCastException.
      return new FragmentItemSelectBinding((FrameLayout) rootView, rvItemRoot);
    }
    // Builds the message from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
