/*
 * Binds the trajectory inspection layout to typed, final fields, so the page reaches each view
 * without its own lookups. inflate creates the view tree detached and hands it to bind, which must
 * find all eleven child views by id before the private constructor stores them. The first id that
 * cannot be found ends binding with a NullPointerException carrying that resource name. Renaming
 * or removing any of these ids in the layout therefore breaks the page as soon as bind runs.
 */
package com.telrolia.inspectpage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.MapView;
import com.telrolia.inspectpage.R;

/**
 * Holds the root RelativeLayout of activity_trajectory_inspect: the map with its location and map type buttons, the GPS, distance, duration and issue count row, the function labels and the bottom buttons.
 */
public final class ActivityTrajectoryInspectBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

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
  public final LinearLayout llFunctionRoot;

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

  private ActivityTrajectoryInspectBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivChangeMap,
      @NonNull ImageView ivDoLocation,
      @NonNull ImageView ivGpsAccuracy,
      @NonNull ImageView ivLocationType,
      @NonNull LinearLayout llBtnRoot,
      @NonNull LinearLayout llFunctionRoot,
      @NonNull MapView mapView,
      @NonNull TextView tvDistance,
      @NonNull TextView tvDuration,
      @NonNull TextView tvGpsAccuracy,
      @NonNull TextView tvIssueCount) {
    this.rootView = rootView;
    this.ivChangeMap = ivChangeMap;
    this.ivDoLocation = ivDoLocation;
    this.ivGpsAccuracy = ivGpsAccuracy;
    this.ivLocationType = ivLocationType;
    this.llBtnRoot = llBtnRoot;
    this.llFunctionRoot = llFunctionRoot;
    this.mapView = mapView;
    this.tvDistance = tvDistance;
    this.tvDuration = tvDuration;
    this.tvGpsAccuracy = tvGpsAccuracy;
    this.tvIssueCount = tvIssueCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrajectoryInspectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrajectoryInspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; a given parent only shapes the root's layout
    // params, and attaching is left to addView below.
    View root = inflater.inflate(R.layout.activity_trajectory_inspect, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrajectoryInspectBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it naming the view that was absent.
    missingId: {
      // Lookup order decides which id is reported when more than one view is missing.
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

      id = R.id.llFunctionRoot;
      // llFunctionRoot is the only required view this binding has that the map inspection binding
      // lacks.
      LinearLayout llFunctionRoot = rootView.findViewById(id);
      if (llFunctionRoot == null) {
        break missingId;
      }

      id = R.id.mapView;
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

      // Runs only after all eleven lookups succeed; the root must itself be a RelativeLayout, or
      // the cast throws ClassCastException.
      return new ActivityTrajectoryInspectBinding((RelativeLayout) rootView, ivChangeMap, ivDoLocation, ivGpsAccuracy, ivLocationType, llBtnRoot, llFunctionRoot, mapView, tvDistance, tvDuration, tvGpsAccuracy, tvIssueCount);
    }
    // The numeric id becomes its full resource name for the message, e.g. a layout lacking the
    // llFunctionRoot id reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
