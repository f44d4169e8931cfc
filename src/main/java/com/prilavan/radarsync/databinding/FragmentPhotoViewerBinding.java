/*
 * Binds the views of the fragment_photo_viewer layout, whose root is a LinearLayout, into one
 * object of final references. inflate builds the view tree and passes its root to bind, or a
 * caller can run bind on an existing root. bind requires nine views and stops at the first one it
 * cannot find, throwing NullPointerException with that view's resource name. Two text views are
 * looked up without a check and may remain null. The image view and the four buttons use the app's
 * TouchImageView and HRImageButton types, so the layout must declare those exact classes for the
 * typed lookups to succeed.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.helpers.HRImageButton;
import com.prilavan.radarsync.views.TouchImageView;

public final class FragmentPhotoViewerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TouchImageView imageView;

  @NonNull
  public final ImageView loadingView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Spinner resolutionSpinner;

  @NonNull
  public final HRImageButton savePhotoButton;

  @NonNull
  public final HRImageButton shareChooserButton;

  @NonNull
  public final HRImageButton shareDefaultButton;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final HRImageButton takePhotoButton;

  /**
   * Unlike the other views, tvLevel and tvTilt may be null, so callers must check them before use;
   * a layout that lacks them still binds.
   */
  @Nullable
  public final TextView tvLevel;

  @Nullable
  public final TextView tvTilt;

  private FragmentPhotoViewerBinding(@NonNull LinearLayout rootView,
      @NonNull TouchImageView imageView, @NonNull ImageView loadingView,
      @NonNull ProgressBar progressBar, @NonNull Spinner resolutionSpinner,
      @NonNull HRImageButton savePhotoButton, @NonNull HRImageButton shareChooserButton,
      @NonNull HRImageButton shareDefaultButton, @NonNull TextView statusTextView,
      @NonNull HRImageButton takePhotoButton, @Nullable TextView tvLevel, @Nullable TextView tvTilt) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.loadingView = loadingView;
    this.progressBar = progressBar;
    this.resolutionSpinner = resolutionSpinner;
    this.savePhotoButton = savePhotoButton;
    this.shareChooserButton = shareChooserButton;
    this.shareDefaultButton = shareDefaultButton;
    this.statusTextView = statusTextView;
    this.takePhotoButton = takePhotoButton;
    this.tvLevel = tvLevel;
    this.tvTilt = tvTilt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create layout params, and attaching is done below.
    // The returned binding therefore wraps the inflated LinearLayout, not parent.
    View root = inflater.inflate(R.layout.fragment_photo_viewer, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoViewerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each required id is stored before its lookup, so after a break, id names the first missing
    // view in this order.
    missingId: {
      id = R.id.imageView;
      TouchImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ImageView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resolutionSpinner;
      Spinner resolutionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (resolutionSpinner == null) {
        break missingId;
      }

      id = R.id.savePhotoButton;
      HRImageButton savePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (savePhotoButton == null) {
        break missingId;
      }

      id = R.id.shareChooserButton;
      HRImageButton shareChooserButton = ViewBindings.findChildViewById(rootView, id);
      if (shareChooserButton == null) {
        break missingId;
      }

      id = R.id.shareDefaultButton;
      HRImageButton shareDefaultButton = ViewBindings.findChildViewById(rootView, id);
      if (shareDefaultButton == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.takePhotoButton;
      HRImageButton takePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButton == null) {
        break missingId;
      }

      // These two views are optional in the layout and may be null.
      TextView tvLevel = ViewBindings.findChildViewById(rootView, R.id.tv_level);

      // No id is stored and no break is taken for these two lookups, so a missing view here never
      // reaches the error path below.
      TextView tvTilt = ViewBindings.findChildViewById(rootView, R.id.tv_tilt);

      // The cast to LinearLayout happens only after every lookup has passed, so a root of another
      // type fails here with ClassCastException.
      return new FragmentPhotoViewerBinding((LinearLayout) rootView, imageView, loadingView,
          progressBar, resolutionSpinner, savePhotoButton, shareChooserButton, shareDefaultButton,
          statusTextView, takePhotoButton, tvLevel, tvTilt);
    }
    // Reached only through a break; the stored id's resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
