/*
 * Binds the views of the permission rationale dialog layout to typed fields. inflate builds the
 * layout and, if asked, adds it to a parent, then calls bind. bind looks up each required child by
 * ID. It returns a binding only when all of them are found; otherwise it throws with the resource
 * name of the first missing one.
 */
package com.telrolia.permissionrequest.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.telrolia.permissionrequest.R;

public final class PermissionRequestRationalDialogViewBinding {
  /**
   * This is the inflated layout root, returned by both getRoot and getRootLayout.
   */
  private final ConstraintLayout rootView;

  public final TextView btnPermissionCancel;

  public final TextView btnPermissionGo;

  public final Guideline guideLine;

  public final ConstraintLayout rationalRoot;

  public final View splitView;

  public final View splitView2;

  public final TextView tvPermissionReason;

  public final TextView tvPermissionTitle;

  private PermissionRequestRationalDialogViewBinding(ConstraintLayout rootView,
      TextView btnPermissionCancel, TextView btnPermissionGo,
      Guideline guideLine, ConstraintLayout rationalRoot,
      View splitView, View splitView2, TextView tvPermissionReason,
      TextView tvPermissionTitle) {
    this.rootView = rootView;
    this.btnPermissionCancel = btnPermissionCancel;
    this.btnPermissionGo = btnPermissionGo;
    this.guideLine = guideLine;
    this.rationalRoot = rationalRoot;
    this.splitView = splitView;
    this.splitView2 = splitView2;
    this.tvPermissionReason = tvPermissionReason;
    this.tvPermissionTitle = tvPermissionTitle;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  public static PermissionRequestRationalDialogViewBinding inflate(
      LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root is left detached for the
    // caller.
    return inflate(inflater, null, false);
  }

  public static PermissionRequestRationalDialogViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation; it is added afterwards only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.permission_request_rational_dialog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PermissionRequestRationalDialogViewBinding bind(View rootView) {
    int id;
    // Each lookup sets id before searching, so breaking out of this block leaves id on the view
    // that was missing. For example, if btnPermissionGo is absent, the message names that ID.
    missingId: {
      id = R.id.btnPermissionCancel;
      TextView btnPermissionCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionCancel == null) {
        break missingId;
      }

      id = R.id.btnPermissionGo;
      TextView btnPermissionGo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionGo == null) {
        break missingId;
      }

      id = R.id.guideLine;
      Guideline guideLine = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.rationalRoot;
      ConstraintLayout rationalRoot = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rationalRoot == null) {
        break missingId;
      }

      id = R.id.splitView;
      View splitView = ViewBindings.findChildViewById(rootView, id);
      if (splitView == null) {
        break missingId;
      }

      id = R.id.splitView2;
      View splitView2 = ViewBindings.findChildViewById(rootView, id);
      if (splitView2 == null) {
        break missingId;
      }

      id = R.id.tvPermissionReason;
      TextView tvPermissionReason = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionReason == null) {
        break missingId;
      }

      id = R.id.tvPermissionTitle;
      TextView tvPermissionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind expects a root of that type.
      return new PermissionRequestRationalDialogViewBinding((ConstraintLayout) rootView,
          btnPermissionCancel, btnPermissionGo, guideLine, rationalRoot, splitView, splitView2,
          tvPermissionReason, tvPermissionTitle);
    }
    // This runs only after a break out of the labelled block, when one required view was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
