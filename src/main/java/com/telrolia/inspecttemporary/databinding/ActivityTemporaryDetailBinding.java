/*
 * Typed access to the views of activity_temporary_detail, the detail layout that adds a map and a
 * distance field. inflate builds the layout and passes its root to bind, which checks each
 * required ID in a fixed order, starting with the map. The first absent ID aborts the lookup and
 * is reported by resource name. An instance therefore exists only with all views present.
 */
package com.telrolia.inspecttemporary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.amap.api.maps.MapView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.telrolia.inspecttemporary.R;

/**
 * Holds activity_temporary_detail: the map, the summary of a saved inspection, its issues by type and the delete/upload buttons.
 */
public final class ActivityTemporaryDetailBinding implements ViewBinding {
  /**
   * Not found by ID. getRoot returns the view that was passed to bind, cast to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * bind only locates the map view. Any lifecycle calls it needs are left to the code holding this
   * binding.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final AppBarLayout ablRoot;

  @NonNull
  public final LinearLayout clBarRoot;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvPatrolTime;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvPatrolDuration;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvIssue;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TabLayout tlIssueTypeRoot;

  @NonNull
  public final TextView tvNoIssue;

  @NonNull
  public final ViewPager2 nestedVp2;

  @NonNull
  public final TextView btnDeletePatrol;

  @NonNull
  public final TextView btnUploadPatrol;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private ActivityTemporaryDetailBinding(@NonNull CoordinatorLayout rootView, @NonNull MapView map, @NonNull AppBarLayout ablRoot, @NonNull LinearLayout clBarRoot, @NonNull ImageView ivBack, @NonNull TextView tvItemName, @NonNull TextView tvPatrolTime, @NonNull TextView tvUserName, @NonNull TextView tvPatrolDuration, @NonNull TextView tvDistance, @NonNull TextView tvIssue, @NonNull TextView tvStartTime, @NonNull TextView tvEndTime, @NonNull TabLayout tlIssueTypeRoot, @NonNull TextView tvNoIssue, @NonNull ViewPager2 nestedVp2, @NonNull TextView btnDeletePatrol, @NonNull TextView btnUploadPatrol) {
    this.rootView = rootView;
    this.map = map;
    this.ablRoot = ablRoot;
    this.clBarRoot = clBarRoot;
    this.ivBack = ivBack;
    this.tvItemName = tvItemName;
    this.tvPatrolTime = tvPatrolTime;
    this.tvUserName = tvUserName;
    this.tvPatrolDuration = tvPatrolDuration;
    this.tvDistance = tvDistance;
    this.tvIssue = tvIssue;
    this.tvStartTime = tvStartTime;
    this.tvEndTime = tvEndTime;
    this.tlIssueTypeRoot = tlIssueTypeRoot;
    this.tvNoIssue = tvNoIssue;
    this.nestedVp2 = nestedVp2;
    this.btnDeletePatrol = btnDeletePatrol;
    this.btnUploadPatrol = btnUploadPatrol;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemporaryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's XML layout parameters are not applied against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemporaryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the return value stays the inflated root. Attaching to the
    // parent is done separately below.
    View root = inflater.inflate(R.layout.activity_temporary_detail, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemporaryDetailBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so it names the failing ID once control leaves the block.
    int id;
    // A failed lookup breaks out of this block, skipping the constructor call.
    missingId: {
      id = R.id.map;
      // A view with this ID anywhere in the tree, rootView included, satisfies the lookup.
      MapView map = rootView.findViewById(id);
      if (map == null) {
        break missingId;
      }

      id = R.id.ablRoot;
      AppBarLayout ablRoot = rootView.findViewById(id);
      if (ablRoot == null) {
        break missingId;
      }

      id = R.id.clBarRoot;
      LinearLayout clBarRoot = rootView.findViewById(id);
      if (clBarRoot == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvItemName;
      TextView tvItemName = rootView.findViewById(id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tvPatrolTime;
      TextView tvPatrolTime = rootView.findViewById(id);
      if (tvPatrolTime == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvPatrolDuration;
      TextView tvPatrolDuration = rootView.findViewById(id);
      if (tvPatrolDuration == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      TextView tvDistance = rootView.findViewById(id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tvIssue;
      TextView tvIssue = rootView.findViewById(id);
      if (tvIssue == null) {
        break missingId;
      }

      id = R.id.tvStartTime;
      TextView tvStartTime = rootView.findViewById(id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tvEndTime;
      TextView tvEndTime = rootView.findViewById(id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tlIssueTypeRoot;
      TabLayout tlIssueTypeRoot = rootView.findViewById(id);
      if (tlIssueTypeRoot == null) {
        break missingId;
      }

      id = R.id.tvNoIssue;
      TextView tvNoIssue = rootView.findViewById(id);
      if (tvNoIssue == null) {
        break missingId;
      }

      id = R.id.nestedVp2;
      ViewPager2 nestedVp2 = rootView.findViewById(id);
      if (nestedVp2 == null) {
        break missingId;
      }

      id = R.id.btnDeletePatrol;
      TextView btnDeletePatrol = rootView.findViewById(id);
      if (btnDeletePatrol == null) {
        break missingId;
      }

      id = R.id.btnUploadPatrol;
      TextView btnUploadPatrol = rootView.findViewById(id);
      if (btnUploadPatrol == null) {
        break missingId;
      }

      // Throws ClassCastException when the layout's top view is not a CoordinatorLayout.
      return new ActivityTemporaryDetailBinding((CoordinatorLayout) rootView, map, ablRoot, clBarRoot, ivBack, tvItemName, tvPatrolTime, tvUserName, tvPatrolDuration, tvDistance, tvIssue, tvStartTime, tvEndTime, tlIssueTypeRoot, tvNoIssue, nestedVp2, btnDeletePatrol, btnUploadPatrol);
    }
    // The message carries the full resource name of the ID, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Later IDs are not checked, so fixing one missing view may reveal the next.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
