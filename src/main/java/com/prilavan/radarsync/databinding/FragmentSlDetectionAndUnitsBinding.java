/*
 * Holds direct references to the nineteen views the detection-and-units layout must contain, so
 * callers reach them as fields instead of repeated lookups. Callers either inflate the layout with
 * an inflate method or pass an existing view tree to bind; both routes end in bind, which looks
 * each ID up in a fixed order and throws a NullPointerException naming the first one absent. The
 * private constructor is reached only when every lookup has returned a view, so no public field of
 * a built instance is null.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

/**
 * Instances come only from bind, through the private constructor, so code holding one may use
 * every public field without a null check.
 */
public final class FragmentSlDetectionAndUnitsBinding implements ViewBinding {
  /**
   * The view bind was given, kept with its ConstraintLayout type so getRoot can return it without
   * a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btInitializeClutter;

  @NonNull
  public final ConstraintLayout clBackgroundClutterCompensation;

  @NonNull
  public final ConstraintLayout clMeasurementUnits;

  @NonNull
  public final ConstraintLayout clMinutesTextBox;

  @NonNull
  public final ConstraintLayout clSecondsTextBox;

  @NonNull
  public final ConstraintLayout clSetBackgroundClutterNow;

  @NonNull
  public final EditText etMinutes;

  @NonNull
  public final EditText etSeconds;

  @NonNull
  public final Spinner spUnit;

  @NonNull
  public final TextView tvBackgroundClutterMessage;

  @NonNull
  public final TextView tvBackgroundClutterSensitivity;

  @NonNull
  public final TextView tvMeasurementUnits;

  @NonNull
  public final TextView tvMinutes;

  @NonNull
  public final TextView tvSeconds;

  @NonNull
  public final TextView tvSetBackgroundClutterNow;

  @NonNull
  public final TextView tvSetBackgroundClutterNowMessage;

  @NonNull
  public final TextView tvTcErrorMessage;

  @NonNull
  public final TextView tvUnits;

  @NonNull
  public final TextView tvUnitsMessage;

  /**
   * Private so that bind is the only way in; it stores each argument unchanged and checks nothing
   * itself, relying on bind having rejected nulls.
   */
  private FragmentSlDetectionAndUnitsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btInitializeClutter,
      @NonNull ConstraintLayout clBackgroundClutterCompensation,
      @NonNull ConstraintLayout clMeasurementUnits, @NonNull ConstraintLayout clMinutesTextBox,
      @NonNull ConstraintLayout clSecondsTextBox,
      @NonNull ConstraintLayout clSetBackgroundClutterNow, @NonNull EditText etMinutes,
      @NonNull EditText etSeconds, @NonNull Spinner spUnit,
      @NonNull TextView tvBackgroundClutterMessage,
      @NonNull TextView tvBackgroundClutterSensitivity, @NonNull TextView tvMeasurementUnits,
      @NonNull TextView tvMinutes, @NonNull TextView tvSeconds,
      @NonNull TextView tvSetBackgroundClutterNow,
      @NonNull TextView tvSetBackgroundClutterNowMessage, @NonNull TextView tvTcErrorMessage,
      @NonNull TextView tvUnits, @NonNull TextView tvUnitsMessage) {
    this.rootView = rootView;
    this.btInitializeClutter = btInitializeClutter;
    this.clBackgroundClutterCompensation = clBackgroundClutterCompensation;
    this.clMeasurementUnits = clMeasurementUnits;
    this.clMinutesTextBox = clMinutesTextBox;
    this.clSecondsTextBox = clSecondsTextBox;
    this.clSetBackgroundClutterNow = clSetBackgroundClutterNow;
    this.etMinutes = etMinutes;
    this.etSeconds = etSeconds;
    this.spUnit = spUnit;
    this.tvBackgroundClutterMessage = tvBackgroundClutterMessage;
    this.tvBackgroundClutterSensitivity = tvBackgroundClutterSensitivity;
    this.tvMeasurementUnits = tvMeasurementUnits;
    this.tvMinutes = tvMinutes;
    this.tvSeconds = tvSeconds;
    this.tvSetBackgroundClutterNow = tvSetBackgroundClutterNow;
    this.tvSetBackgroundClutterNowMessage = tvSetBackgroundClutterNowMessage;
    this.tvTcErrorMessage = tvTcErrorMessage;
    this.tvUnits = tvUnits;
    this.tvUnitsMessage = tvUnitsMessage;
  }

  /**
   * Returns the same root view that was inflated or passed to bind, not one of its children.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with a null parent and no attaching; with no parent,
   * LayoutInflater cannot build layout params for the root from its XML attributes.
   */
  @NonNull
  public static FragmentSlDetectionAndUnitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSlDetectionAndUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from the parent
    // while leaving attachment to the explicit addView below, so bind always receives the layout's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_sl_detection_and_units, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated tree goes through the same checks as a tree bound later, so a layout
    // missing any required ID fails here.
    return bind(root);
  }

  /**
   * Works on any inflated tree whose root is a ConstraintLayout and that contains every ID listed
   * below; extra views are ignored.
   */
  @NonNull
  public static FragmentSlDetectionAndUnitsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // The labeled block is a single failure exit: any lookup that returns null breaks out with id
    // still set to that view's ID, skipping the constructor call at the end.
    missingId: {
      // Lookups run in this fixed order, so when several IDs are missing only the first is
      // reported; if et_minutes and tv_units were both absent, the message would name et_minutes.
      id = R.id.bt_initialize_clutter;
      // findChildViewById searches below rootView, so a view nested at any depth is found, but
      // rootView's own ID is not matched.
      Button btInitializeClutter = ViewBindings.findChildViewById(rootView, id);
      if (btInitializeClutter == null) {
        break missingId;
      }

      id = R.id.cl_background_clutter_compensation;
      ConstraintLayout clBackgroundClutterCompensation = ViewBindings.findChildViewById(rootView, id);
      if (clBackgroundClutterCompensation == null) {
        break missingId;
      }

      id = R.id.cl_measurement_units;
      ConstraintLayout clMeasurementUnits = ViewBindings.findChildViewById(rootView, id);
      if (clMeasurementUnits == null) {
        break missingId;
      }

      id = R.id.cl_minutes_text_box;
      ConstraintLayout clMinutesTextBox = ViewBindings.findChildViewById(rootView, id);
      if (clMinutesTextBox == null) {
        break missingId;
      }

      id = R.id.cl_seconds_text_box;
      ConstraintLayout clSecondsTextBox = ViewBindings.findChildViewById(rootView, id);
      if (clSecondsTextBox == null) {
        break missingId;
      }

      id = R.id.cl_set_background_clutter_now;
      ConstraintLayout clSetBackgroundClutterNow = ViewBindings.findChildViewById(rootView, id);
      if (clSetBackgroundClutterNow == null) {
        break missingId;
      }

      id = R.id.et_minutes;
      EditText etMinutes = ViewBindings.findChildViewById(rootView, id);
      if (etMinutes == null) {
        break missingId;
      }

      id = R.id.et_seconds;
      EditText etSeconds = ViewBindings.findChildViewById(rootView, id);
      if (etSeconds == null) {
        break missingId;
      }

      id = R.id.sp_unit;
      Spinner spUnit = ViewBindings.findChildViewById(rootView, id);
      if (spUnit == null) {
        break missingId;
      }

      id = R.id.tv_background_clutter_message;
      TextView tvBackgroundClutterMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvBackgroundClutterMessage == null) {
        break missingId;
      }

      id = R.id.tv_background_clutter_sensitivity;
      TextView tvBackgroundClutterSensitivity = ViewBindings.findChildViewById(rootView, id);
      if (tvBackgroundClutterSensitivity == null) {
        break missingId;
      }

      id = R.id.tv_measurement_units;
      TextView tvMeasurementUnits = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasurementUnits == null) {
        break missingId;
      }

      id = R.id.tv_minutes;
      TextView tvMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tvMinutes == null) {
        break missingId;
      }

      id = R.id.tv_seconds;
      TextView tvSeconds = ViewBindings.findChildViewById(rootView, id);
      if (tvSeconds == null) {
        break missingId;
      }

      id = R.id.tv_set_background_clutter_now;
      TextView tvSetBackgroundClutterNow = ViewBindings.findChildViewById(rootView, id);
      if (tvSetBackgroundClutterNow == null) {
        break missingId;
      }

      id = R.id.tv_set_background_clutter_now_message;
      TextView tvSetBackgroundClutterNowMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSetBackgroundClutterNowMessage == null) {
        break missingId;
      }

      id = R.id.tv_tc_error_message;
      TextView tvTcErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvTcErrorMessage == null) {
        break missingId;
      }

      id = R.id.tv_units;
      TextView tvUnits = ViewBindings.findChildViewById(rootView, id);
      if (tvUnits == null) {
        break missingId;
      }

      id = R.id.tv_units_message;
      TextView tvUnitsMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitsMessage == null) {
        break missingId;
      }

      // The cast runs only after all nineteen lookups succeed, so a root of another type throws
      // ClassCastException rather than the missing-view NullPointerException.
      return new FragmentSlDetectionAndUnitsBinding((ConstraintLayout) rootView, btInitializeClutter,
          clBackgroundClutterCompensation, clMeasurementUnits, clMinutesTextBox, clSecondsTextBox,
          clSetBackgroundClutterNow, etMinutes, etSeconds, spUnit, tvBackgroundClutterMessage,
          tvBackgroundClutterSensitivity, tvMeasurementUnits, tvMinutes, tvSeconds,
          tvSetBackgroundClutterNow, tvSetBackgroundClutterNowMessage, tvTcErrorMessage, tvUnits,
          tvUnitsMessage);
    }
    // id still holds the ID of the lookup that failed; getResourceName turns it into a readable
    // string of the form package:id/name, for example ending in id/et_seconds when et_seconds is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals a layout that lacks a required view, and its message carries
    // the full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
