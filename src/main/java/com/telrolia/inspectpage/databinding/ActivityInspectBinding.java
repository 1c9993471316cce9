/*
 * Binds the map inspection layout to typed, final fields, so the page can reach each view
 * directly. inflate builds the view tree detached and passes it to bind, which resolves all twelve
 * child views by id before the private constructor stores them. Any absent view aborts binding
 * with a NullPointerException naming that id. A layout edit that drops or renames one of these ids
 * therefore fails as soon as bind runs.
 */
package com.telrolia.inspectpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.MapView;
import com.telrolia.inspectpage.R;
import com.telrolia.inspectpage.widget.BottomSheetView;

/**
 * Holds the root ConstraintLayout of activity_inspect: the map with its location and map type buttons, the GPS, distance, duration and issue count row, the task point sheet and the bottom buttons.
 */
public final class ActivityInspectBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Inflating this layout constructs the BottomSheetView, whose init inflates its own content, so
   * that content exists before bind returns.
   */
  @NonNull
  public final BottomSheetView bsv;

  @NonNull
  public final FrameLayout bsvOuterRoot;

  @NonNull
  public final ImageView ivChangeMap;

  @NonNull
  public final ImageView ivDoLocation;

  @NonNull
  public final ImageView ivGpsAccuracy;

  @NonNull
  public final ImageView ivLocationType;

  @NonNull
  public final LinearLayout llBtnRoot;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvGpsAccuracy;

  @NonNull
  public final TextView tvIssueCount;

  private ActivityInspectBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomSheetView bsv,
      @NonNull FrameLayout bsvOuterRoot,
      @NonNull ImageView ivChangeMap,
      @NonNull ImageView ivDoLocation,
      @NonNull ImageView ivGpsAccuracy,
      @NonNull ImageView ivLocationType,
      @NonNull LinearLayout llBtnRoot,
      @NonNull MapView mapView,
      @NonNull TextView tvDistance,
      @NonNull TextView tvDuration,
      @NonNull TextView tvGpsAccuracy,
      @NonNull TextView tvIssueCount) {
    this.rootView = rootView;
    this.bsv = bsv;
    this.bsvOuterRoot = bsvOuterRoot;
    this.ivChangeMap = ivChangeMap;
    this.ivDoLocation = ivDoLocation;
    this.ivGpsAccuracy = ivGpsAccuracy;
    this.ivLocationType = ivLocationType;
    this.llBtnRoot = llBtnRoot;
    this.mapView = mapView;
    this.tvDistance = tvDistance;
    this.tvDuration = tvDuration;
    this.tvGpsAccuracy = tvGpsAccuracy;
    this.tvIssueCount = tvIssueCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInspectBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the parent only supplies layout params, and attaching is
    // done by addView below.
    View root = inflater.inflate(R.layout.activity_inspect, parent, false);
    // Calling with attachToParent true and a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInspectBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so after a break it still holds the id whose view was
    // missing.
    missingId: {
      // Lookups follow this order; if several views are missing, only the first one in this order
      // is named.
      id = R.id.bsv;
      BottomSheetView bsv = rootView.findViewById(id);
      if (bsv == null) {
        break missingId;
      }

      id = R.id.bsvOuterRoot;
      FrameLayout bsvOuterRoot = rootView.findViewById(id);
      if (bsvOuterRoot == null) {
        break missingId;
      }

      id = R.id.ivChangeMap;
      ImageView ivChangeMap = rootView.findViewById(id);
      if (ivChangeMap == null) {
        break missingId;
      }

      id = R.id.ivDoLocation;
      ImageView ivDoLocation = rootView.findViewById(id);
      if (ivDoLocation == null) {
        break missingId;
      }

      id = R.id.ivGpsAccuracy;
      ImageView ivGpsAccuracy = rootView.findViewById(id);
      if (ivGpsAccuracy == null) {
        break missingId;
      }

      id = R.id.ivLocationType;
      ImageView ivLocationType = rootView.findViewById(id);
      if (ivLocationType == null) {
        break missingId;
      }

      id = R.id.llBtnRoot;
      LinearLayout llBtnRoot = rootView.findViewById(id);
      if (llBtnRoot == null) {
        break missingId;
      }

      id = R.id.mapView;
      // The map view is looked up like any other child; bind calls none of its methods.
      MapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      TextView tvDistance = rootView.findViewById(id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvGpsAccuracy;
      TextView tvGpsAccuracy = rootView.findViewById(id);
      if (tvGpsAccuracy == null) {
        break missingId;
      }

      id = R.id.tvIssueCount;
      TextView tvIssueCount = rootView.findViewById(id);
      if (tvIssueCount == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a ConstraintLayout; any other root type
      // throws ClassCastException.
      return new ActivityInspectBinding((ConstraintLayout) rootView, bsv, bsvOuterRoot, ivChangeMap, ivDoLocation, ivGpsAccuracy, ivLocationType, llBtnRoot, mapView, tvDistance, tvDuration, tvGpsAccuracy, tvIssueCount);
    }
    // getResourceName gives the full resource name for the message, e.g. a layout without the
    // mapView id reports that name instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
