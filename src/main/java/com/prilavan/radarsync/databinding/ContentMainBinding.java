/*
 * Wraps a RelativeLayout inflated from R.layout.content_main and exposes six descendant views as
 * final fields, so callers reach them without repeated lookups. Both inflate overloads end in
 * bind, and bind can also be given a root that is already inflated. bind looks each view up by id
 * in field order and stops at the first one it cannot find, throwing with that view's resource
 * name, so a constructed instance never holds a null field.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.views.BatteryStatusView;

public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BatteryStatusView batteryStatus;

  @NonNull
  public final TextView connectStatus;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivConnected;

  @NonNull
  public final ProgressBar statusProgressBar;

  private ContentMainBinding(@NonNull RelativeLayout rootView,
      @NonNull BatteryStatusView batteryStatus, @NonNull TextView connectStatus,
      @NonNull FrameLayout container, @NonNull View divider, @NonNull ImageView ivConnected,
      @NonNull ProgressBar statusProgressBar) {
    this.rootView = rootView;
    this.batteryStatus = batteryStatus;
    this.connectStatus = connectStatus;
    this.container = container;
    this.divider = divider;
    this.ivConnected = ivConnected;
    this.statusProgressBar = statusProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout parameters from a parent, and false means
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because inflate would otherwise return the
    // parent rather than the inflated root that bind needs; the parent still supplies the root's
    // layout parameters. When attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that was not
    // found; for example, if connect_status is absent, the message names that id and none of the
    // four later lookups run.
    missingId: {
      id = R.id.batteryStatus;
      BatteryStatusView batteryStatus = ViewBindings.findChildViewById(rootView, id);
      if (batteryStatus == null) {
        break missingId;
      }

      id = R.id.connect_status;
      TextView connectStatus = ViewBindings.findChildViewById(rootView, id);
      if (connectStatus == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_connected;
      ImageView ivConnected = ViewBindings.findChildViewById(rootView, id);
      if (ivConnected == null) {
        break missingId;
      }

      id = R.id.statusProgressBar;
      ProgressBar statusProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (statusProgressBar == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast needs the layout's top element to be a
      // RelativeLayout, and any other root type throws ClassCastException here.
      return new ContentMainBinding((RelativeLayout) rootView, batteryStatus, connectStatus,
          container, divider, ivConnected, statusProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
