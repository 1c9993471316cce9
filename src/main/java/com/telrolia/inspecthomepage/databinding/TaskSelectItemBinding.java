/*
 * Binds task_select_item, a LinearLayout root holding two required TextView children. inflate
 * builds the tree and passes it to bind, which finds both text views before creating the instance.
 * The instance keeps only references, and the views' content is left to the caller.
 */
package com.telrolia.inspecthomepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrolia.inspecthomepage.R;

public final class TaskSelectItemBinding implements ViewBinding {
  /**
   * This is returned by getRoot as a LinearLayout, so callers get the concrete type without
   * casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvInspectTypeName;

  @NonNull
  public final TextView tvInspectTypeTitle;

  private TaskSelectItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvInspectTypeName, @NonNull TextView tvInspectTypeTitle) {
    this.rootView = rootView;
    this.tvInspectTypeName = tvInspectTypeName;
    this.tvInspectTypeTitle = tvInspectTypeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, inflate returns this layout's root rather than parent, which
    // is what bind needs to cast.
    View root = inflater.inflate(R.layout.task_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskSelectItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // tvInspectTypeName is checked before tvInspectTypeTitle. If both are missing, only
      // tvInspectTypeName is reported.
      id = R.id.tvInspectTypeName;
      TextView tvInspectTypeName = rootView.findViewById(id);
      if (tvInspectTypeName == null) {
        break missingId;
      }

      id = R.id.tvInspectTypeTitle;
      TextView tvInspectTypeTitle = rootView.findViewById(id);
      if (tvInspectTypeTitle == null) {
        break missingId;
      }

      // This is reached only when both lookups returned non-null, and the cast requires a
      // LinearLayout root.
      return new TaskSelectItemBinding((LinearLayout) rootView, tvInspectTypeName,
          tvInspectTypeTitle);
    }
    // getResourceName converts the id to a readable name and throws Resources.NotFoundException if
    // it has none.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
