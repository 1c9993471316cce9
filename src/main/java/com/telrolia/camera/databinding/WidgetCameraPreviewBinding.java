/*
 * Finds the eight child views of the camera preview widget layout by ID and stores them, with the
 * root cast to FrameLayout, in final fields. bind works on a root view the caller has already
 * built, checks the children one at a time in a fixed order and stops at the first one missing,
 * throwing an exception that names only that view's resource. No binding is ever returned with a
 * null field.
 */
package com.telrolia.camera.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.camera.view.PreviewView;

import com.telrolia.camera.R;
import com.telrolia.camera.widget.CaptureLayout;
import com.telrolia.camera.widget.FocusView;

/**
 * Holds references to the views of the camera preview widget layout. Every view is checked once,
 * in bind.
 */
public final class WidgetCameraPreviewBinding {
  private final FrameLayout rootView;

  public final CaptureLayout captureLayout;

  public final FrameLayout flVideoRoot;

  public final FocusView focusView;

  public final ImageView ivCameraSwitch;

  public final ImageView ivFlash;

  public final ImageView ivPhoto;

  public final PreviewView preview;

  public final VideoView videoView;

  private WidgetCameraPreviewBinding(FrameLayout rootView, CaptureLayout captureLayout,
      FrameLayout flVideoRoot, FocusView focusView, ImageView ivCameraSwitch, ImageView ivFlash,
      ImageView ivPhoto, PreviewView preview, VideoView videoView) {
    this.rootView = rootView;
    this.captureLayout = captureLayout;
    this.flVideoRoot = flVideoRoot;
    this.focusView = focusView;
    this.ivCameraSwitch = ivCameraSwitch;
    this.ivFlash = ivFlash;
    this.ivPhoto = ivPhoto;
    this.preview = preview;
    this.videoView = videoView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The lookups run in this order: captureLayout, flVideoRoot, focusView, ivCameraSwitch, ivFlash,
   * ivPhoto, preview, videoView. For example, if focusView and ivFlash are both absent, the
   * exception names focusView only.
   */
  public static WidgetCameraPreviewBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block, leaving id set to the ID that was just
    // searched for.
    missingId: {
      id = R.id.captureLayout;
      CaptureLayout captureLayout = (CaptureLayout) ViewBindings.findChildViewById(rootView, id);
      if (captureLayout == null) {
        break missingId;
      }

      id = R.id.flVideoRoot;
      FrameLayout flVideoRoot = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flVideoRoot == null) {
        break missingId;
      }

      id = R.id.focusView;
      FocusView focusView = (FocusView) ViewBindings.findChildViewById(rootView, id);
      if (focusView == null) {
        break missingId;
      }

      id = R.id.ivCameraSwitch;
      ImageView ivCameraSwitch = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCameraSwitch == null) {
        break missingId;
      }

      id = R.id.ivFlash;
      ImageView ivFlash = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFlash == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      ImageView ivPhoto = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.preview;
      PreviewView preview = (PreviewView) ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = (VideoView) ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new WidgetCameraPreviewBinding((FrameLayout) rootView, captureLayout, flVideoRoot,
          focusView, ivCameraSwitch, ivFlash, ivPhoto, preview, videoView);
    }
    // getResourceName turns the int ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
