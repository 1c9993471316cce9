/*
 * Binds fragment_inspect_home_page, whose RelativeLayout root holds an AlphaTextView, a
 * TextureMapView, an AlphaImageButton, a plain View and three TextView children. An instance is
 * created only through bind, reached either via inflate or called directly on an existing view.
 * bind checks the seven ids in field order before calling the private constructor. Only references
 * are stored; no method is called on any bound view, including the map view.
 */
package com.telrolia.inspecthomepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.TextureMapView;
import com.telrolia.inspecthomepage.R;
import com.telrolia.widget.view.AlphaImageButton;
import com.telrolia.widget.view.AlphaTextView;

public final class FragmentInspectHomePageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AlphaTextView btnStartInspect;

  /**
   * The field is typed as TextureMapView. If this id belongs to another view class, the implicit
   * cast in bind throws ClassCastException.
   */
  @NonNull
  public final TextureMapView homePageMapView;

  @NonNull
  public final AlphaImageButton ivDoLocation;

  /**
   * This is a plain View, so any view class under this id satisfies bind.
   */
  @NonNull
  public final View splitViewLocateAndTime;

  @NonNull
  public final TextView tvHomeLocation;

  @NonNull
  public final TextView tvHomeTaskSelect;

  @NonNull
  public final TextView tvHomeTime;

  private FragmentInspectHomePageBinding(@NonNull RelativeLayout rootView,
      @NonNull AlphaTextView btnStartInspect, @NonNull TextureMapView homePageMapView,
      @NonNull AlphaImageButton ivDoLocation, @NonNull View splitViewLocateAndTime,
      @NonNull TextView tvHomeLocation, @NonNull TextView tvHomeTaskSelect,
      @NonNull TextView tvHomeTime) {
    this.rootView = rootView;
    this.btnStartInspect = btnStartInspect;
    this.homePageMapView = homePageMapView;
    this.ivDoLocation = ivDoLocation;
    this.splitViewLocateAndTime = splitViewLocateAndTime;
    this.tvHomeLocation = tvHomeLocation;
    this.tvHomeTaskSelect = tvHomeTaskSelect;
    this.tvHomeTime = tvHomeTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInspectHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with a null parent, so the root's layout_* attributes are ignored until the
    // caller adds it somewhere with its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInspectHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the RelativeLayout root instead of parent.
    // addView then attaches it only when the caller asks.
    View root = inflater.inflate(R.layout.fragment_inspect_home_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInspectHomePageBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The seven checks stop at the first null. Example: a layout missing only ivDoLocation and
      // tvHomeTime reports ivDoLocation.
      id = R.id.btnStartInspect;
      AlphaTextView btnStartInspect = rootView.findViewById(id);
      if (btnStartInspect == null) {
        break missingId;
      }

      id = R.id.homePageMapView;
      TextureMapView homePageMapView = rootView.findViewById(id);
      if (homePageMapView == null) {
        break missingId;
      }

      id = R.id.ivDoLocation;
      AlphaImageButton ivDoLocation = rootView.findViewById(id);
      if (ivDoLocation == null) {
        break missingId;
      }

      id = R.id.splitViewLocateAndTime;
      View splitViewLocateAndTime = rootView.findViewById(id);
      if (splitViewLocateAndTime == null) {
        break missingId;
      }

      id = R.id.tvHomeLocation;
      TextView tvHomeLocation = rootView.findViewById(id);
      if (tvHomeLocation == null) {
        break missingId;
      }

      id = R.id.tvHomeTaskSelect;
      TextView tvHomeTaskSelect = rootView.findViewById(id);
      if (tvHomeTaskSelect == null) {
        break missingId;
      }

      id = R.id.tvHomeTime;
      TextView tvHomeTime = rootView.findViewById(id);
      if (tvHomeTime == null) {
        break missingId;
      }

      // The RelativeLayout cast requires that exact root class or a subclass of it.
      return new FragmentInspectHomePageBinding((RelativeLayout) rootView, btnStartInspect,
          homePageMapView, ivDoLocation, splitViewLocateAndTime, tvHomeLocation, tvHomeTaskSelect,
          tvHomeTime);
    }
    // getResourceName gives the full package:type/entry form, so the message points at the layout
    // id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
