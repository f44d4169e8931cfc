/*
 * Binds the six child views of the firmware upgrade layout to final fields, so callers can use
 * them without looking each one up again. The inflate methods build the view tree from the layout
 * resource and hand its root to bind. bind looks up each child by id in a fixed order and builds
 * the binding only when all six are found. The root is cast to LinearLayout and returned by
 * getRoot. The first child that is absent stops the lookups and causes a throw that names that id.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class UpgradeFirmwareViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bootloaderTextView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final TextView downloadStatusTextView;

  @NonNull
  public final ProgressBar programProgressBar;

  @NonNull
  public final TextView programStatusTextView;

  private UpgradeFirmwareViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bootloaderTextView, @NonNull Button cancelButton,
      @NonNull ProgressBar downloadProgressBar, @NonNull TextView downloadStatusTextView,
      @NonNull ProgressBar programProgressBar, @NonNull TextView programStatusTextView) {
    this.rootView = rootView;
    this.bootloaderTextView = bootloaderTextView;
    this.cancelButton = cancelButton;
    this.downloadProgressBar = downloadProgressBar;
    this.downloadStatusTextView = downloadStatusTextView;
    this.programProgressBar = programProgressBar;
    this.programStatusTextView = programStatusTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeFirmwareViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is not attached, and no layout params from a parent are applied
    // to it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpgradeFirmwareViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching and adds the root by hand afterwards, so root is the
    // layout's own top view and never the parent. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.upgrade_firmware_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpgradeFirmwareViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every successful path returns inside this block, so control only reaches the code after it
    // when a lookup failed, and id then still holds the id of the view that was missing.
    missingId: {
      id = R.id.bootloaderTextView;
      TextView bootloaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (bootloaderTextView == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.downloadProgressBar;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.downloadStatusTextView;
      TextView downloadStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatusTextView == null) {
        break missingId;
      }

      id = R.id.programProgressBar;
      ProgressBar programProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (programProgressBar == null) {
        break missingId;
      }

      id = R.id.programStatusTextView;
      TextView programStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (programStatusTextView == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new UpgradeFirmwareViewBinding((LinearLayout) rootView, bootloaderTextView,
          cancelButton, downloadProgressBar, downloadStatusTextView, programProgressBar,
          programStatusTextView);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows a
    // readable view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
