/*
 * Binds adapter_lzy_inspect_task_select, a FrameLayout root with one Guideline and four TextView
 * children. inflate creates the tree without attaching it, optionally adds it to the parent, and
 * passes it to bind. bind fetches the five views and builds the instance only once all of them are
 * found. Callers then read the public fields directly; no view is modified here.
 */
package com.telrolia.inspecthomepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.telrolia.inspecthomepage.R;

public final class AdapterLzyInspectTaskSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the only non-TextView child. It is checked first, so a layout that lacks it reports
   * this id even if the text views are also missing.
   */
  @NonNull
  public final Guideline horizontalCenterGuideLine;

  /**
   * The final fields fix which view each reference points to for the binding's life. The views'
   * text and state remain mutable by callers.
   */
  @NonNull
  public final TextView tvInspectAction;

  @NonNull
  public final TextView tvInspectArea;

  @NonNull
  public final TextView tvInspectLocationDistance;

  @NonNull
  public final TextView tvInspectLocationName;

  private AdapterLzyInspectTaskSelectBinding(@NonNull FrameLayout rootView,
      @NonNull Guideline horizontalCenterGuideLine, @NonNull TextView tvInspectAction,
      @NonNull TextView tvInspectArea, @NonNull TextView tvInspectLocationDistance,
      @NonNull TextView tvInspectLocationName) {
    this.rootView = rootView;
    this.horizontalCenterGuideLine = horizontalCenterGuideLine;
    this.tvInspectAction = tvInspectAction;
    this.tvInspectArea = tvInspectArea;
    this.tvInspectLocationDistance = tvInspectLocationDistance;
    this.tvInspectLocationName = tvInspectLocationName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLzyInspectTaskSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload delegates with a null parent and no attach, so the caller must add getRoot()
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLzyInspectTaskSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. When attachToParent is true, the root is added
    // afterwards with those params already set.
    View root = inflater.inflate(R.layout.adapter_lzy_inspect_task_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLzyInspectTaskSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Each lookup overwrites id before searching, so at any break id names exactly the view that
      // was just found missing.
      id = R.id.horizontalCenterGuideLine;
      Guideline horizontalCenterGuideLine = rootView.findViewById(id);
      if (horizontalCenterGuideLine == null) {
        break missingId;
      }

      id = R.id.tvInspectAction;
      TextView tvInspectAction = rootView.findViewById(id);
      if (tvInspectAction == null) {
        break missingId;
      }

      id = R.id.tvInspectArea;
      TextView tvInspectArea = rootView.findViewById(id);
      if (tvInspectArea == null) {
        break missingId;
      }

      id = R.id.tvInspectLocationDistance;
      TextView tvInspectLocationDistance = rootView.findViewById(id);
      if (tvInspectLocationDistance == null) {
        break missingId;
      }

      id = R.id.tvInspectLocationName;
      TextView tvInspectLocationName = rootView.findViewById(id);
      if (tvInspectLocationName == null) {
        break missingId;
      }

      // The FrameLayout cast checks the root's class. A different root fails here with
      // ClassCastException rather than through the missing-id path.
      return new AdapterLzyInspectTaskSelectBinding((FrameLayout) rootView,
          horizontalCenterGuideLine, tvInspectAction, tvInspectArea, tvInspectLocationDistance,
          tvInspectLocationName);
    }
    // The message concatenates a fixed prefix with the resource name and is thrown as
    // NullPointerException, not as a checked exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
