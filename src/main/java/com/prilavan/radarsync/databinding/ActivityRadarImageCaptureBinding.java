/*
 * Gives typed access to the image capture layout: capture and next buttons, a count badge, an
 * image view, a FrameLayout and a CameraX PreviewView under a ConstraintLayout root. inflate
 * builds the tree and passes its root to bind, or bind is called on an existing tree. bind
 * searches for six child IDs in order and throws on the first absent one, while rootLayout is
 * filled from the root itself, so the root is reachable both through getRoot and that field.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

/** A view binding generated for activity_radar_image_capture.xml */
public final class ActivityRadarImageCaptureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btCapture;

  @NonNull
  public final AppCompatButton btNext;

  @NonNull
  public final AppCompatTextView imageCountBadge;

  @NonNull
  public final AppCompatImageView imagePreview;

  @NonNull
  public final FrameLayout previewContainer;

  /**
   * Same object as rootView; bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * CameraX preview surface; bind fails if it is absent like any other required child.
   */
  @NonNull
  public final PreviewView vwPreview;

  private ActivityRadarImageCaptureBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btCapture, @NonNull AppCompatButton btNext,
      @NonNull AppCompatTextView imageCountBadge, @NonNull AppCompatImageView imagePreview,
      @NonNull FrameLayout previewContainer, @NonNull ConstraintLayout rootLayout,
      @NonNull PreviewView vwPreview) {
    this.rootView = rootView;
    this.btCapture = btCapture;
    this.btNext = btNext;
    this.imageCountBadge = imageCountBadge;
    this.imagePreview = imagePreview;
    this.previewContainer = previewContainer;
    this.rootLayout = rootLayout;
    this.vwPreview = vwPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRadarImageCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRadarImageCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; the parent only shapes the root's layout parameters,
    // and attaching below needs it non-null.
    View root = inflater.inflate(R.layout.activity_radar_image_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRadarImageCaptureBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup so the error path names the missing view.
    int id;
    // Each null result breaks out of this block and skips the constructor; lookups after a failure
    // never run.
    missingId: {
      id = R.id.bt_capture;
      AppCompatImageButton btCapture = ViewBindings.findChildViewById(rootView, id);
      if (btCapture == null) {
        break missingId;
      }

      id = R.id.bt_next;
      AppCompatButton btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.imageCountBadge;
      AppCompatTextView imageCountBadge = ViewBindings.findChildViewById(rootView, id);
      if (imageCountBadge == null) {
        break missingId;
      }

      id = R.id.imagePreview;
      AppCompatImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      // The root's own ID cannot be found by searching below the root, so it is taken by casting,
      // with no null check.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // id is reset here, so it is not left holding the previous lookup's value.
      id = R.id.vw_preview;
      PreviewView vwPreview = ViewBindings.findChildViewById(rootView, id);
      if (vwPreview == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view.
      return new ActivityRadarImageCaptureBinding((ConstraintLayout) rootView, btCapture, btNext,
          imageCountBadge, imagePreview, previewContainer, rootLayout, vwPreview);
    }
    // Converts the failed ID to its resource name and throws rather than return a binding with a
    // null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
