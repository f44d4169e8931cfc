/*
 * Binds the views of activity_installed_location. The inflate overloads build the layout and pass
 * its root to bind, which finds five required children by id in order: one image button, two
 * buttons and two image views. It either wraps them together with the ConstraintLayout root or
 * throws with the first missing id. Every field is final and is set once in the private
 * constructor.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

/**
 * A view binding generated for activity_installed_location.xml. The map is a fragment tag, which
 * view binding skips; the activity finds it by R.id.mapFragment.
 */
public final class ActivityInstalledLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btMapLayers;

  @NonNull
  public final AppCompatButton btNext;

  @NonNull
  public final AppCompatButton btScreenShot;

  @NonNull
  public final AppCompatImageView ivCompass;

  @NonNull
  public final AppCompatImageView ivRadarIcon;

  /**
   * Parameters follow the field order. The two AppCompatButton arguments share a type, and so do
   * the two AppCompatImageView arguments, so swapping either pair would still compile but bind the
   * wrong views.
   */
  private ActivityInstalledLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btMapLayers, @NonNull AppCompatButton btNext,
      @NonNull AppCompatButton btScreenShot, @NonNull AppCompatImageView ivCompass,
      @NonNull AppCompatImageView ivRadarIcon) {
    this.rootView = rootView;
    this.btMapLayers = btMapLayers;
    this.btNext = btNext;
    this.btScreenShot = btScreenShot;
    this.ivCompass = ivCompass;
    this.ivRadarIcon = ivRadarIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInstalledLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInstalledLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the call returns the layout root rather than parent, and bind
    // always gets the view it expects.
    View root = inflater.inflate(R.layout.activity_installed_location, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInstalledLocationBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id that was not found.
    int id;
    missingId: {
      id = R.id.bt_map_layers;
      // findChildViewById is generic over the target type. A view with this id but another class
      // fails with ClassCastException on assignment instead of being returned as null.
      AppCompatImageButton btMapLayers = ViewBindings.findChildViewById(rootView, id);
      if (btMapLayers == null) {
        break missingId;
      }

      id = R.id.bt_next;
      AppCompatButton btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.bt_screen_shot;
      AppCompatButton btScreenShot = ViewBindings.findChildViewById(rootView, id);
      if (btScreenShot == null) {
        break missingId;
      }

      id = R.id.iv_compass;
      AppCompatImageView ivCompass = ViewBindings.findChildViewById(rootView, id);
      if (ivCompass == null) {
        break missingId;
      }

      id = R.id.iv_radar_icon;
      AppCompatImageView ivRadarIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRadarIcon == null) {
        break missingId;
      }

      // Reached only when all five lookups return non-null. rootView is cast without a type check.
      return new ActivityInstalledLocationBinding((ConstraintLayout) rootView, btMapLayers, btNext,
          btScreenShot, ivCompass, ivRadarIcon);
    }
    // With bt_map_layers present but bt_next missing, id holds R.id.bt_next, and the message ends
    // with its resource name, of the form package:id/bt_next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
