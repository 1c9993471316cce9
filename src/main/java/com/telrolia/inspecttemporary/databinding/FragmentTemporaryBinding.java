/*
 * Typed access to the list and the empty-state image of fragment_temporary. bind looks up both IDs
 * in order and throws naming the first one it cannot find. When both are found, it wraps them with
 * the root, which must be a FrameLayout.
 */
package com.telrolia.inspecttemporary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.telrolia.inspecttemporary.R;

/**
 * Holds fragment_temporary: the saved inspections and their empty image.
 */
public final class FragmentTemporaryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvTemporaryShow;

  @NonNull
  public final ImageView ivNoTemporary;

  /**
   * Reached only from bind once both views are found.
   */
  private FragmentTemporaryBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvTemporaryShow, @NonNull ImageView ivNoTemporary) {
    this.rootView = rootView;
    this.rvTemporaryShow = rvTemporaryShow;
    this.ivNoTemporary = ivNoTemporary;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTemporaryBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent leaves the root's XML layout parameters unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemporaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives this root. Attaching, if asked for, happens next.
    View root = inflater.inflate(R.layout.fragment_temporary, parent, false);
    if (attachToParent) {
      // Fails with NullPointerException when parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemporaryBinding bind(@NonNull View rootView) {
    // Tracks the ID being checked so a failed lookup can be named.
    int id;
    missingId: {
      id = R.id.rvTemporaryShow;
      // findViewById also matches rootView itself, not only its children.
      RecyclerView rvTemporaryShow = rootView.findViewById(id);
      if (rvTemporaryShow == null) {
        break missingId;
      }

      id = R.id.ivNoTemporary;
      ImageView ivNoTemporary = rootView.findViewById(id);
      if (ivNoTemporary == null) {
        break missingId;
      }

      // The layout's top view must be a FrameLayout, or the cast throws ClassCastException.
      return new FragmentTemporaryBinding((FrameLayout) rootView, rvTemporaryShow, ivNoTemporary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
