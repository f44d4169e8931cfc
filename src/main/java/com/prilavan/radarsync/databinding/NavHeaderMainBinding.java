/*
 * Gives typed access to the nav_header_main layout: a RelativeLayout root holding a
 * BatteryStatusView, two LinearLayouts, three image views and three text views. inflate builds the
 * tree from the layout resource and passes it to bind. bind finds all nine children by id in a
 * fixed order before it calls the private constructor. If any child is missing, no holder is made
 * and a NullPointerException names that child's resource.
 */
package com.prilavan.radarsync.databinding;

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
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.views.BatteryStatusView;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as BatteryStatusView, so the batteryStatus element in the layout must be that class or a
   * subclass. Otherwise the assignment after the generic lookup throws ClassCastException.
   */
  @NonNull
  public final BatteryStatusView batteryStatus;

  /**
   * defaultView and statusView are both LinearLayout and are resolved separately by their own ids,
   * so each must exist in the layout.
   */
  @NonNull
  public final LinearLayout defaultView;

  @NonNull
  public final ImageView imgDev;

  @NonNull
  public final ImageView imgDisconnect;

  @NonNull
  public final ImageView ivConnectedIcon;

  @NonNull
  public final LinearLayout statusView;

  @NonNull
  public final TextView txtAddr;

  @NonNull
  public final TextView txtConnectedTime;

  @NonNull
  public final TextView txtName;

  /**
   * Private, so bind is the only way to get an instance, and every instance has all nine children
   * resolved.
   */
  private NavHeaderMainBinding(@NonNull RelativeLayout rootView,
      @NonNull BatteryStatusView batteryStatus, @NonNull LinearLayout defaultView,
      @NonNull ImageView imgDev, @NonNull ImageView imgDisconnect,
      @NonNull ImageView ivConnectedIcon, @NonNull LinearLayout statusView,
      @NonNull TextView txtAddr, @NonNull TextView txtConnectedTime, @NonNull TextView txtName) {
    this.rootView = rootView;
    this.batteryStatus = batteryStatus;
    this.defaultView = defaultView;
    this.imgDev = imgDev;
    this.imgDisconnect = imgDisconnect;
    this.ivConnectedIcon = ivConnectedIcon;
    this.statusView = statusView;
    this.txtAddr = txtAddr;
    this.txtConnectedTime = txtConnectedTime;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. The attach flag passed here is false, and adding
    // to the parent is left to the branch below.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id that was not found.
    int id;
    // Lookups follow this order: batteryStatus, defaultView, imgDev, imgDisconnect,
    // iv_connected_icon, statusView, txtAddr, txtConnectedTime, txtName. The first missing child
    // breaks out, so if imgDisconnect and txtName are both absent, only imgDisconnect appears in
    // the message.
    missingId: {
      id = R.id.batteryStatus;
      BatteryStatusView batteryStatus = ViewBindings.findChildViewById(rootView, id);
      if (batteryStatus == null) {
        break missingId;
      }

      id = R.id.defaultView;
      LinearLayout defaultView = ViewBindings.findChildViewById(rootView, id);
      if (defaultView == null) {
        break missingId;
      }

      id = R.id.imgDev;
      ImageView imgDev = ViewBindings.findChildViewById(rootView, id);
      if (imgDev == null) {
        break missingId;
      }

      id = R.id.imgDisconnect;
      ImageView imgDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (imgDisconnect == null) {
        break missingId;
      }

      id = R.id.iv_connected_icon;
      ImageView ivConnectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectedIcon == null) {
        break missingId;
      }

      id = R.id.statusView;
      LinearLayout statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.txtAddr;
      TextView txtAddr = ViewBindings.findChildViewById(rootView, id);
      if (txtAddr == null) {
        break missingId;
      }

      id = R.id.txtConnectedTime;
      TextView txtConnectedTime = ViewBindings.findChildViewById(rootView, id);
      if (txtConnectedTime == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned non-null. The root must be a RelativeLayout,
      // or this cast throws ClassCastException.
      return new NavHeaderMainBinding((RelativeLayout) rootView, batteryStatus, defaultView, imgDev,
          imgDisconnect, ivConnectedIcon, statusView, txtAddr, txtConnectedTime, txtName);
    }
    // id still holds the lookup that failed. getResourceName expands it to the full
    // package:id/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
