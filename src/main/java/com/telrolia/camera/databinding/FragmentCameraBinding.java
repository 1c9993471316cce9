/*
 * Binds the camera fragment layout. inflate inflates it, attaches it to the parent only on
 * request, then passes the root to bind, which finds the single preview child and wraps it with
 * the root. A missing preview makes bind throw instead of returning a binding with a null view.
 */
package com.telrolia.camera.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telrolia.camera.R;
import com.telrolia.camera.widget.ECloudCameraPreviewView;

/**
 * Holds references to the views of the camera fragment layout. Every view is checked once, in
 * bind.
 */
public final class FragmentCameraBinding {
  private final FrameLayout rootView;

  public final ECloudCameraPreviewView cameraPreview;

  private FragmentCameraBinding(FrameLayout rootView, ECloudCameraPreviewView cameraPreview) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentCameraBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent;
    // bind needs that root to cast it to FrameLayout.
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCameraBinding bind(View rootView) {
    int id;
    // Any failed lookup breaks out of this block to the shared error path, with id still holding
    // the ID of the view that was not found.
    missingId: {
      id = R.id.cameraPreview;
      ECloudCameraPreviewView cameraPreview = (ECloudCameraPreviewView) ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FragmentCameraBinding((FrameLayout) rootView, cameraPreview);
    }
    // getResourceName turns the int ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
