/*
 * Typed access to the three text views of one row in adapter_temporary_task. bind finds them by ID
 * in order and throws on the first one missing, naming it. Otherwise it wraps them with the root,
 * which is cast to LinearLayout.
 */
package com.telrolia.inspecttemporary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.telrolia.inspecttemporary.R;

/**
 * Holds adapter_temporary_task: one saved inspection.
 */
public final class AdapterTemporaryTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTaskName;

  @NonNull
  public final TextView tvTaskTime;

  @NonNull
  public final TextView tvTaskDuration;

  /**
   * Private, so bind is the only way to create an instance, and every field is therefore non-null.
   */
  private AdapterTemporaryTaskBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTaskName, @NonNull TextView tvTaskTime, @NonNull TextView tvTaskDuration) {
    this.rootView = rootView;
    this.tvTaskName = tvTaskName;
    this.tvTaskTime = tvTaskTime;
    this.tvTaskDuration = tvTaskDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTemporaryTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterTemporaryTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so the returned binding wraps the row view rather than the
    // parent.
    View root = inflater.inflate(R.layout.adapter_temporary_task, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTemporaryTaskBinding bind(@NonNull View rootView) {
    // Remembers the current ID so the error below can name the one that failed.
    int id;
    missingId: {
      id = R.id.tvTaskName;
      TextView tvTaskName = rootView.findViewById(id);
      if (tvTaskName == null) {
        break missingId;
      }

      id = R.id.tvTaskTime;
      TextView tvTaskTime = rootView.findViewById(id);
      if (tvTaskTime == null) {
        break missingId;
      }

      id = R.id.tvTaskDuration;
      TextView tvTaskDuration = rootView.findViewById(id);
      if (tvTaskDuration == null) {
        break missingId;
      }

      // The row's top view must be a LinearLayout, or the cast throws.
      return new AdapterTemporaryTaskBinding((LinearLayout) rootView, tvTaskName, tvTaskTime, tvTaskDuration);
    }
    // Gives the full package:type/entry name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
