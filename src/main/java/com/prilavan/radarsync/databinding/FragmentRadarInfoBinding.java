/*
 * Binds the views of the fragment_radar_info layout into one object, so callers reach them as
 * typed fields instead of repeated lookups. Callers either call inflate, which builds the layout
 * and hands its root to bind, or call bind directly on a root that is already inflated. bind looks
 * up all fourteen child views in a fixed order and fails on the first absent one. Only when every
 * lookup succeeds does it run the private constructor, so a returned object never has an unset
 * field. The fields are final, so they hold the hierarchy as it was at bind time.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.prilavan.radarsync.R;

public final class FragmentRadarInfoBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it as the narrowed FrameLayout
   * type rather than a plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView gps3DFixImageView;

  @NonNull
  public final LinearLayout gps3DFixView;

  @NonNull
  public final ImageView gpsHDopImageView;

  @NonNull
  public final LinearLayout gpsHDopView;

  @NonNull
  public final LinearLayout mapLayout;

  /**
   * Only a reference is held; this class makes no MapView lifecycle calls.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final ImageView modemStrengthImageView;

  @NonNull
  public final LinearLayout modemStrengthLayout;

  @NonNull
  public final RelativeLayout numSatelliteBackgroundView;

  @NonNull
  public final LinearLayout numSatelliteView;

  @NonNull
  public final ImageView numSatellitesImageView;

  @NonNull
  public final TextView numSatellitesTextView;

  @NonNull
  public final TextView radarInfo;

  @NonNull
  public final LinearLayout statusView;

  /**
   * Private, so instances come only from bind, after every argument has been checked to be
   * non-null.
   */
  private FragmentRadarInfoBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView gps3DFixImageView, @NonNull LinearLayout gps3DFixView,
      @NonNull ImageView gpsHDopImageView, @NonNull LinearLayout gpsHDopView,
      @NonNull LinearLayout mapLayout, @NonNull MapView mapView,
      @NonNull ImageView modemStrengthImageView, @NonNull LinearLayout modemStrengthLayout,
      @NonNull RelativeLayout numSatelliteBackgroundView, @NonNull LinearLayout numSatelliteView,
      @NonNull ImageView numSatellitesImageView, @NonNull TextView numSatellitesTextView,
      @NonNull TextView radarInfo, @NonNull LinearLayout statusView) {
    this.rootView = rootView;
    this.gps3DFixImageView = gps3DFixImageView;
    this.gps3DFixView = gps3DFixView;
    this.gpsHDopImageView = gpsHDopImageView;
    this.gpsHDopView = gpsHDopView;
    this.mapLayout = mapLayout;
    this.mapView = mapView;
    this.modemStrengthImageView = modemStrengthImageView;
    this.modemStrengthLayout = modemStrengthLayout;
    this.numSatelliteBackgroundView = numSatelliteBackgroundView;
    this.numSatelliteView = numSatelliteView;
    this.numSatellitesImageView = numSatellitesImageView;
    this.numSatellitesTextView = numSatellitesTextView;
    this.radarInfo = radarInfo;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no layout params from a parent and is not attached anywhere.
   */
  @NonNull
  public static FragmentRadarInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRadarInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater use the parent for the root's layout params
    // while still returning the layout's own root; inflating with true would return the parent
    // instead, which the cast in bind could not accept.
    View root = inflater.inflate(R.layout.fragment_radar_info, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRadarInfoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor call, with id
    // still holding the resource id that failed; for example, if mapView is absent, the first five
    // lookups succeed, id equals R.id.mapView at the break, and the code after the block reports
    // that name while the later lookups never run.
    missingId: {
      id = R.id.gps3DFixImageView;
      // findChildViewById searches below rootView and skips rootView itself, so an id placed on
      // the root element is not matched here.
      ImageView gps3DFixImageView = ViewBindings.findChildViewById(rootView, id);
      if (gps3DFixImageView == null) {
        break missingId;
      }

      id = R.id.gps3DFixView;
      LinearLayout gps3DFixView = ViewBindings.findChildViewById(rootView, id);
      if (gps3DFixView == null) {
        break missingId;
      }

      id = R.id.gpsHDopImageView;
      ImageView gpsHDopImageView = ViewBindings.findChildViewById(rootView, id);
      if (gpsHDopImageView == null) {
        break missingId;
      }

      id = R.id.gpsHDopView;
      LinearLayout gpsHDopView = ViewBindings.findChildViewById(rootView, id);
      if (gpsHDopView == null) {
        break missingId;
      }

      id = R.id.mapLayout;
      LinearLayout mapLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.modemStrengthImageView;
      ImageView modemStrengthImageView = ViewBindings.findChildViewById(rootView, id);
      if (modemStrengthImageView == null) {
        break missingId;
      }

      id = R.id.modemStrengthLayout;
      LinearLayout modemStrengthLayout = ViewBindings.findChildViewById(rootView, id);
      if (modemStrengthLayout == null) {
        break missingId;
      }

      id = R.id.numSatelliteBackgroundView;
      RelativeLayout numSatelliteBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (numSatelliteBackgroundView == null) {
        break missingId;
      }

      id = R.id.numSatelliteView;
      LinearLayout numSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (numSatelliteView == null) {
        break missingId;
      }

      id = R.id.numSatellitesImageView;
      ImageView numSatellitesImageView = ViewBindings.findChildViewById(rootView, id);
      if (numSatellitesImageView == null) {
        break missingId;
      }

      id = R.id.numSatellitesTextView;
      TextView numSatellitesTextView = ViewBindings.findChildViewById(rootView, id);
      if (numSatellitesTextView == null) {
        break missingId;
      }

      id = R.id.radarInfo;
      TextView radarInfo = ViewBindings.findChildViewById(rootView, id);
      if (radarInfo == null) {
        break missingId;
      }

      id = R.id.statusView;
      LinearLayout statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type ends in a
      // ClassCastException here even though every child was found.
      return new FragmentRadarInfoBinding((FrameLayout) rootView, gps3DFixImageView, gps3DFixView,
          gpsHDopImageView, gpsHDopView, mapLayout, mapView, modemStrengthImageView,
          modemStrengthLayout, numSatelliteBackgroundView, numSatelliteView, numSatellitesImageView,
          numSatellitesTextView, radarInfo, statusView);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, so
    // the message names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces at bind time rather than later, when a field would first be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
