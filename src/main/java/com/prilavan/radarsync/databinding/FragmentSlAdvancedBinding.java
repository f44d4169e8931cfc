/*
 * Binds the 27 views of the fragment_sl_advanced layout (checkboxes, edit fields, grouping
 * ConstraintLayouts and labels) to typed public fields under a ConstraintLayout root. Callers
 * either inflate, which inflates the layout and passes its root to bind, or call bind on a root
 * they already have. bind looks up each required id in a fixed order and throws on the first one
 * absent. Because the constructor is private, every instance that exists has all of its fields
 * set.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

/**
 * Exposes each view once as a final field, so repeated reads return the same view object found at
 * bind time rather than searching the hierarchy again.
 */
public final class FragmentSlAdvancedBinding implements ViewBinding {
  /**
   * Returned by getRoot; it comes from a cast in bind, so a layout whose root is not a
   * ConstraintLayout fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three CheckBox fields map to the ids cb_reject_outside_lanes,
   * cb_reject_simultaneous_targets_same_lane and cb_reject_vehicle_opposite_direction_lanes;
   * callers read or set their checked state through these references.
   */
  @NonNull
  public final CheckBox cbRejectOutsideLanes;

  @NonNull
  public final CheckBox cbRejectSimultaneousTargetsSameLane;

  @NonNull
  public final CheckBox cbRejectVehicleOppositeDirectionLanes;

  /**
   * The three nested ConstraintLayout fields are found among the root's descendants, never the
   * root itself, so they are separate objects from rootView even though they share its type.
   */
  @NonNull
  public final ConstraintLayout clAverageSpeedCalculation;

  @NonNull
  public final ConstraintLayout clHistogramOrIntervalLogging;

  @NonNull
  public final ConstraintLayout clMultiPathRejectionOptions;

  /**
   * The three EditText fields are the layout's only text input views here; the binding exposes
   * them as plain references and applies no parsing or validation of what is typed.
   */
  @NonNull
  public final EditText etAverageSpeed;

  @NonNull
  public final EditText etLaneOccupancy;

  @NonNull
  public final EditText etRecordMinutes;

  @NonNull
  public final TextView tvAverageSpeedCalculation;

  /**
   * The three *ErrorMessage TextViews are looked up like any other view and are required, so the
   * layout must contain them even when no message is shown.
   */
  @NonNull
  public final TextView tvAverageSpeedErrorMessage;

  @NonNull
  public final TextView tvElse;

  @NonNull
  public final TextView tvElseMessage;

  @NonNull
  public final TextView tvHistogramOrIntervalLogging;

  @NonNull
  public final TextView tvIf;

  @NonNull
  public final TextView tvLaneOccupancy;

  @NonNull
  public final TextView tvLaneOccupancyErrorMessage;

  @NonNull
  public final TextView tvLogNewRecord;

  @NonNull
  public final TextView tvMinutes;

  @NonNull
  public final TextView tvMultiPathRejectionOptions;

  @NonNull
  public final TextView tvPercentage;

  @NonNull
  public final TextView tvRecordMinutesErrorMessage;

  @NonNull
  public final TextView tvRejectSimultaneousTargetsSameLane;

  @NonNull
  public final TextView tvRejectVehiclesOppositeDirectionLanes;

  @NonNull
  public final TextView tvRejectVehiclesOutsideLanes;

  @NonNull
  public final TextView tvThen;

  @NonNull
  public final TextView tvThenMessage;

  private FragmentSlAdvancedBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbRejectOutsideLanes,
      @NonNull CheckBox cbRejectSimultaneousTargetsSameLane,
      @NonNull CheckBox cbRejectVehicleOppositeDirectionLanes,
      @NonNull ConstraintLayout clAverageSpeedCalculation,
      @NonNull ConstraintLayout clHistogramOrIntervalLogging,
      @NonNull ConstraintLayout clMultiPathRejectionOptions, @NonNull EditText etAverageSpeed,
      @NonNull EditText etLaneOccupancy, @NonNull EditText etRecordMinutes,
      @NonNull TextView tvAverageSpeedCalculation, @NonNull TextView tvAverageSpeedErrorMessage,
      @NonNull TextView tvElse, @NonNull TextView tvElseMessage,
      @NonNull TextView tvHistogramOrIntervalLogging, @NonNull TextView tvIf,
      @NonNull TextView tvLaneOccupancy, @NonNull TextView tvLaneOccupancyErrorMessage,
      @NonNull TextView tvLogNewRecord, @NonNull TextView tvMinutes,
      @NonNull TextView tvMultiPathRejectionOptions, @NonNull TextView tvPercentage,
      @NonNull TextView tvRecordMinutesErrorMessage,
      @NonNull TextView tvRejectSimultaneousTargetsSameLane,
      @NonNull TextView tvRejectVehiclesOppositeDirectionLanes,
      @NonNull TextView tvRejectVehiclesOutsideLanes, @NonNull TextView tvThen,
      @NonNull TextView tvThenMessage) {
    this.rootView = rootView;
    this.cbRejectOutsideLanes = cbRejectOutsideLanes;
    this.cbRejectSimultaneousTargetsSameLane = cbRejectSimultaneousTargetsSameLane;
    this.cbRejectVehicleOppositeDirectionLanes = cbRejectVehicleOppositeDirectionLanes;
    this.clAverageSpeedCalculation = clAverageSpeedCalculation;
    this.clHistogramOrIntervalLogging = clHistogramOrIntervalLogging;
    this.clMultiPathRejectionOptions = clMultiPathRejectionOptions;
    this.etAverageSpeed = etAverageSpeed;
    this.etLaneOccupancy = etLaneOccupancy;
    this.etRecordMinutes = etRecordMinutes;
    this.tvAverageSpeedCalculation = tvAverageSpeedCalculation;
    this.tvAverageSpeedErrorMessage = tvAverageSpeedErrorMessage;
    this.tvElse = tvElse;
    this.tvElseMessage = tvElseMessage;
    this.tvHistogramOrIntervalLogging = tvHistogramOrIntervalLogging;
    this.tvIf = tvIf;
    this.tvLaneOccupancy = tvLaneOccupancy;
    this.tvLaneOccupancyErrorMessage = tvLaneOccupancyErrorMessage;
    this.tvLogNewRecord = tvLogNewRecord;
    this.tvMinutes = tvMinutes;
    this.tvMultiPathRejectionOptions = tvMultiPathRejectionOptions;
    this.tvPercentage = tvPercentage;
    this.tvRecordMinutesErrorMessage = tvRecordMinutesErrorMessage;
    this.tvRejectSimultaneousTargetsSameLane = tvRejectSimultaneousTargetsSameLane;
    this.tvRejectVehiclesOppositeDirectionLanes = tvRejectVehiclesOppositeDirectionLanes;
    this.tvRejectVehiclesOutsideLanes = tvRejectVehiclesOutsideLanes;
    this.tvThen = tvThen;
    this.tvThenMessage = tvThenMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Typed as ConstraintLayout, so callers can use ConstraintLayout members on the root without
    // casting it again.
    return rootView;
  }

  @NonNull
  public static FragmentSlAdvancedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is attached nowhere and gets no container layout
    // params; the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSlAdvancedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater. A given parent then only supplies layout params for the
    // root, and bind receives the layout root rather than the parent that inflating with true
    // would return. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_sl_advanced, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, keeps the attached view and the view later passed to bind
      // the same object.
      parent.addView(root);
    }
    // Any missing view makes bind throw, so a caller that attached the root above is left with the
    // view added to parent but no binding.
    return bind(root);
  }

  @NonNull
  public static FragmentSlAdvancedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each null result breaks out of this labelled block with id still set to the view just
    // searched for, so the code after the block reports exactly that view; the return inside the
    // block is reached only when all 27 lookups succeed.
    missingId: {
      // Lookups go in the order of the constructor parameters, so when several views are missing
      // only the first in that order appears in the exception.
      id = R.id.cb_reject_outside_lanes;
      // findChildViewById is generic, and the declared variable type picks the result type; a view
      // that exists with this id but is not a CheckBox throws ClassCastException here instead of
      // the missing-view exception.
      CheckBox cbRejectOutsideLanes = ViewBindings.findChildViewById(rootView, id);
      if (cbRejectOutsideLanes == null) {
        break missingId;
      }

      id = R.id.cb_reject_simultaneous_targets_same_lane;
      CheckBox cbRejectSimultaneousTargetsSameLane = ViewBindings.findChildViewById(rootView, id);
      if (cbRejectSimultaneousTargetsSameLane == null) {
        break missingId;
      }

      // The id and field use the singular Vehicle, while the matching label id below uses
      // Vehicles; a rename in the layout must keep each exact spelling or the lookup returns null.
      id = R.id.cb_reject_vehicle_opposite_direction_lanes;
      CheckBox cbRejectVehicleOppositeDirectionLanes = ViewBindings.findChildViewById(rootView, id);
      if (cbRejectVehicleOppositeDirectionLanes == null) {
        break missingId;
      }

      id = R.id.cl_average_speed_calculation;
      ConstraintLayout clAverageSpeedCalculation = ViewBindings.findChildViewById(rootView, id);
      if (clAverageSpeedCalculation == null) {
        break missingId;
      }

      id = R.id.cl_histogram_or_interval_logging;
      ConstraintLayout clHistogramOrIntervalLogging = ViewBindings.findChildViewById(rootView, id);
      if (clHistogramOrIntervalLogging == null) {
        break missingId;
      }

      // Field names come from ids by dropping underscores and upper-casing the next letter,
      // keeping existing capitals: cl_multiPath_rejection_options becomes
      // clMultiPathRejectionOptions.
      id = R.id.cl_multiPath_rejection_options;
      ConstraintLayout clMultiPathRejectionOptions = ViewBindings.findChildViewById(rootView, id);
      if (clMultiPathRejectionOptions == null) {
        break missingId;
      }

      id = R.id.et_average_speed;
      EditText etAverageSpeed = ViewBindings.findChildViewById(rootView, id);
      if (etAverageSpeed == null) {
        break missingId;
      }

      id = R.id.et_lane_occupancy;
      EditText etLaneOccupancy = ViewBindings.findChildViewById(rootView, id);
      if (etLaneOccupancy == null) {
        break missingId;
      }

      id = R.id.et_record_minutes;
      EditText etRecordMinutes = ViewBindings.findChildViewById(rootView, id);
      if (etRecordMinutes == null) {
        break missingId;
      }

      id = R.id.tv_average_speed_calculation;
      TextView tvAverageSpeedCalculation = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageSpeedCalculation == null) {
        break missingId;
      }

      id = R.id.tv_average_speed_error_message;
      TextView tvAverageSpeedErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageSpeedErrorMessage == null) {
        break missingId;
      }

      id = R.id.tv_else;
      TextView tvElse = ViewBindings.findChildViewById(rootView, id);
      if (tvElse == null) {
        break missingId;
      }

      id = R.id.tv_else_message;
      TextView tvElseMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvElseMessage == null) {
        break missingId;
      }

      id = R.id.tv_histogram_or_interval_logging;
      TextView tvHistogramOrIntervalLogging = ViewBindings.findChildViewById(rootView, id);
      if (tvHistogramOrIntervalLogging == null) {
        break missingId;
      }

      id = R.id.tv_if;
      TextView tvIf = ViewBindings.findChildViewById(rootView, id);
      if (tvIf == null) {
        break missingId;
      }

      id = R.id.tv_lane_occupancy;
      TextView tvLaneOccupancy = ViewBindings.findChildViewById(rootView, id);
      if (tvLaneOccupancy == null) {
        break missingId;
      }

      id = R.id.tv_lane_occupancy_error_message;
      TextView tvLaneOccupancyErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLaneOccupancyErrorMessage == null) {
        break missingId;
      }

      id = R.id.tv_log_new_record;
      TextView tvLogNewRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvLogNewRecord == null) {
        break missingId;
      }

      id = R.id.tv_minutes;
      TextView tvMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tvMinutes == null) {
        break missingId;
      }

      id = R.id.tv_multiPath_rejection_options;
      TextView tvMultiPathRejectionOptions = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiPathRejectionOptions == null) {
        break missingId;
      }

      id = R.id.tv_percentage;
      TextView tvPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentage == null) {
        break missingId;
      }

      id = R.id.tv_record_minutes_error_message;
      TextView tvRecordMinutesErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordMinutesErrorMessage == null) {
        break missingId;
      }

      id = R.id.tv_reject_simultaneous_targets_same_lane;
      TextView tvRejectSimultaneousTargetsSameLane = ViewBindings.findChildViewById(rootView, id);
      if (tvRejectSimultaneousTargetsSameLane == null) {
        break missingId;
      }

      id = R.id.tv_reject_vehicles_opposite_direction_lanes;
      TextView tvRejectVehiclesOppositeDirectionLanes = ViewBindings.findChildViewById(rootView, id);
      if (tvRejectVehiclesOppositeDirectionLanes == null) {
        break missingId;
      }

      id = R.id.tv_reject_vehicles_outside_lanes;
      TextView tvRejectVehiclesOutsideLanes = ViewBindings.findChildViewById(rootView, id);
      if (tvRejectVehiclesOutsideLanes == null) {
        break missingId;
      }

      id = R.id.tv_then;
      TextView tvThen = ViewBindings.findChildViewById(rootView, id);
      if (tvThen == null) {
        break missingId;
      }

      id = R.id.tv_then_message;
      TextView tvThenMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvThenMessage == null) {
        break missingId;
      }

      // The cast runs only after every child lookup has succeeded, so a layout with the wrong root
      // type and a missing child reports the missing child, not the cast failure.
      return new FragmentSlAdvancedBinding((ConstraintLayout) rootView, cbRejectOutsideLanes,
          cbRejectSimultaneousTargetsSameLane, cbRejectVehicleOppositeDirectionLanes,
          clAverageSpeedCalculation, clHistogramOrIntervalLogging, clMultiPathRejectionOptions,
          etAverageSpeed, etLaneOccupancy, etRecordMinutes, tvAverageSpeedCalculation,
          tvAverageSpeedErrorMessage, tvElse, tvElseMessage, tvHistogramOrIntervalLogging, tvIf,
          tvLaneOccupancy, tvLaneOccupancyErrorMessage, tvLogNewRecord, tvMinutes,
          tvMultiPathRejectionOptions, tvPercentage, tvRecordMinutesErrorMessage,
          tvRejectSimultaneousTargetsSameLane, tvRejectVehiclesOppositeDirectionLanes,
          tvRejectVehiclesOutsideLanes, tvThen, tvThenMessage);
    }
    // Reached only through a break, so id names a real missing view; getResourceName gives its
    // package:type/entry form, for example a name ending in id/tv_then_message when that label is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though no null was dereferenced; code catching the
    // binding failure must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
