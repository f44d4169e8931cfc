/*
 * Holds typed, non-null references to every child view of the fragment_detection_and_units layout,
 * whose root must be a ScrollView. Callers either pass an inflater to one of the inflate
 * overloads, which inflate the layout and then hand its root to bind, or call bind directly on a
 * view that is already inflated. bind resolves each required child by resource ID in a fixed order
 * and, once all are found, passes them to the private constructor, which only stores them. The
 * first ID that cannot be found stops the walk and raises a NullPointerException naming that ID,
 * so no partly filled instance is ever returned.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;
import com.prilavan.radarsync.R;
import com.prilavan.radarsync.comms.CustomSpinner;

/**
 * Every reference is final and set once in the constructor, so an instance reflects exactly the
 * hierarchy it was bound to; if the layout is inflated again, the old instance keeps pointing at
 * the old views and a new one has to be obtained through inflate or bind.
 */
public final class FragmentDetectionAndUnitsBinding implements ViewBinding {
  /**
   * Private root, exposed only through getRoot to satisfy the ViewBinding contract; bind fills it
   * by casting the view it was given.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field below is filled from the R.id entry whose snake_case name matches the field,
   * for example cbFavorRejection from R.id.cb_favor_rejection; cl_rangeBoost is the one ID here
   * that keeps a capital letter.
   */
  @NonNull
  public final CheckBox cbFavorRejection;

  @NonNull
  public final CheckBox cbGroundTracking;

  @NonNull
  public final CheckBox cbPickupTuningFork;

  @NonNull
  public final CheckBox cbRangeBoost;

  /**
   * ConstraintLayout sections are resolved and required exactly like the leaf widgets, so a layout
   * that drops any one of them makes bind throw.
   */
  @NonNull
  public final ConstraintLayout clDetectionDirection;

  @NonNull
  public final ConstraintLayout clDetectionHide;

  @NonNull
  public final ConstraintLayout clDetectionSensitivity;

  @NonNull
  public final ConstraintLayout clDisplaySpeed;

  @NonNull
  public final ConstraintLayout clGroundTrackingOptions;

  @NonNull
  public final ConstraintLayout clOperationMode;

  @NonNull
  public final ConstraintLayout clRangeBoost;

  @NonNull
  public final ConstraintLayout clSlowSpeedTargetsFilter;

  @NonNull
  public final ConstraintLayout clSpeedDetectionLimits;

  @NonNull
  public final ConstraintLayout clSpeedUnits;

  @NonNull
  public final ConstraintLayout clTargetForOutput;

  @NonNull
  public final ConstraintLayout clTuningForkTest;

  /**
   * EditText fields hold the live widgets, so reading their text always reflects current input
   * rather than a value captured at bind time.
   */
  @NonNull
  public final EditText etDetectionSensitivity;

  @NonNull
  public final EditText etMaximumDisplaySpeed;

  @NonNull
  public final EditText etMinimumDisplaySpeed;

  @NonNull
  public final EditText etSpeedLimit;

  /**
   * Material RangeSlider, which can hold more than one thumb value, unlike the single-value Slider
   * kept in slDetectionSensitivitySeekBar.
   */
  @NonNull
  public final RangeSlider rangeSlider;

  /**
   * RadioButtons are bound as individual fields in addition to their RadioGroups; which group each
   * button belongs to is decided by the layout, not by this class.
   */
  @NonNull
  public final RadioButton rbBackwardFacing;

  @NonNull
  public final RadioButton rbBidirectional;

  @NonNull
  public final RadioButton rbFastest;

  @NonNull
  public final RadioButton rbForwardFacing;

  @NonNull
  public final RadioButton rbGround;

  @NonNull
  public final RadioButton rbIncoming;

  @NonNull
  public final RadioButton rbOutgoing;

  @NonNull
  public final RadioButton rbStrongest;

  @NonNull
  public final RadioGroup rgDetectionDirection;

  @NonNull
  public final RadioGroup rgGroundTrackingOptions;

  @NonNull
  public final RadioGroup rgSelectTarget;

  @NonNull
  public final Slider slDetectionSensitivitySeekBar;

  /**
   * Declared as the app's CustomSpinner rather than Spinner, so the view under sp_operation_mode
   * must be that class or a subclass, while spUnit accepts any Spinner.
   */
  @NonNull
  public final CustomSpinner spOperationMode;

  @NonNull
  public final Spinner spUnit;

  /**
   * TextView fields live as long as the binding does; holding this object keeps every bound view,
   * and through them the hierarchy, reachable.
   */
  @NonNull
  public final TextView tvDetectionDirection;

  @NonNull
  public final TextView tvDetectionHide;

  @NonNull
  public final TextView tvDetectionSensitivity;

  @NonNull
  public final TextView tvGroundTrackingOptions;

  @NonNull
  public final TextView tvMaximumDisplaySpeed;

  @NonNull
  public final TextView tvMinimumDisplaySpeed;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvOperationMode;

  @NonNull
  public final TextView tvRangeBoost;

  @NonNull
  public final TextView tvSeekbarPercentage;

  @NonNull
  public final TextView tvSelectTargetSpeed;

  @NonNull
  public final TextView tvSlowSpeedTargetsFilter;

  @NonNull
  public final TextView tvSpeedDetectionLimits;

  @NonNull
  public final TextView tvSpeedLimit;

  @NonNull
  public final TextView tvSpeedLimitsUnits;

  @NonNull
  public final TextView tvSpeedUnits;

  @NonNull
  public final TextView tvTuningForkTest;

  /**
   * Only bind calls this; it performs no null checks of its own and relies on bind having already
   * rejected every missing view.
   */
  private FragmentDetectionAndUnitsBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox cbFavorRejection, @NonNull CheckBox cbGroundTracking,
      @NonNull CheckBox cbPickupTuningFork, @NonNull CheckBox cbRangeBoost,
      @NonNull ConstraintLayout clDetectionDirection, @NonNull ConstraintLayout clDetectionHide,
      @NonNull ConstraintLayout clDetectionSensitivity, @NonNull ConstraintLayout clDisplaySpeed,
      @NonNull ConstraintLayout clGroundTrackingOptions,
      @NonNull ConstraintLayout clOperationMode, @NonNull ConstraintLayout clRangeBoost,
      @NonNull ConstraintLayout clSlowSpeedTargetsFilter,
      @NonNull ConstraintLayout clSpeedDetectionLimits, @NonNull ConstraintLayout clSpeedUnits,
      @NonNull ConstraintLayout clTargetForOutput, @NonNull ConstraintLayout clTuningForkTest,
      @NonNull EditText etDetectionSensitivity, @NonNull EditText etMaximumDisplaySpeed,
      @NonNull EditText etMinimumDisplaySpeed, @NonNull EditText etSpeedLimit,
      @NonNull RangeSlider rangeSlider, @NonNull RadioButton rbBackwardFacing,
      @NonNull RadioButton rbBidirectional, @NonNull RadioButton rbFastest,
      @NonNull RadioButton rbForwardFacing, @NonNull RadioButton rbGround,
      @NonNull RadioButton rbIncoming, @NonNull RadioButton rbOutgoing,
      @NonNull RadioButton rbStrongest, @NonNull RadioGroup rgDetectionDirection,
      @NonNull RadioGroup rgGroundTrackingOptions, @NonNull RadioGroup rgSelectTarget,
      @NonNull Slider slDetectionSensitivitySeekBar, @NonNull CustomSpinner spOperationMode,
      @NonNull Spinner spUnit, @NonNull TextView tvDetectionDirection,
      @NonNull TextView tvDetectionHide, @NonNull TextView tvDetectionSensitivity,
      @NonNull TextView tvGroundTrackingOptions, @NonNull TextView tvMaximumDisplaySpeed,
      @NonNull TextView tvMinimumDisplaySpeed, @NonNull TextView tvMode,
      @NonNull TextView tvOperationMode, @NonNull TextView tvRangeBoost,
      @NonNull TextView tvSeekbarPercentage, @NonNull TextView tvSelectTargetSpeed,
      @NonNull TextView tvSlowSpeedTargetsFilter, @NonNull TextView tvSpeedDetectionLimits,
      @NonNull TextView tvSpeedLimit, @NonNull TextView tvSpeedLimitsUnits,
      @NonNull TextView tvSpeedUnits, @NonNull TextView tvTuningForkTest) {
    // Plain assignments only: building an instance neither inflates nor searches, and it changes
    // nothing about the views themselves.
    this.rootView = rootView;
    this.cbFavorRejection = cbFavorRejection;
    this.cbGroundTracking = cbGroundTracking;
    this.cbPickupTuningFork = cbPickupTuningFork;
    this.cbRangeBoost = cbRangeBoost;
    this.clDetectionDirection = clDetectionDirection;
    this.clDetectionHide = clDetectionHide;
    this.clDetectionSensitivity = clDetectionSensitivity;
    this.clDisplaySpeed = clDisplaySpeed;
    this.clGroundTrackingOptions = clGroundTrackingOptions;
    this.clOperationMode = clOperationMode;
    this.clRangeBoost = clRangeBoost;
    this.clSlowSpeedTargetsFilter = clSlowSpeedTargetsFilter;
    this.clSpeedDetectionLimits = clSpeedDetectionLimits;
    this.clSpeedUnits = clSpeedUnits;
    this.clTargetForOutput = clTargetForOutput;
    this.clTuningForkTest = clTuningForkTest;
    this.etDetectionSensitivity = etDetectionSensitivity;
    this.etMaximumDisplaySpeed = etMaximumDisplaySpeed;
    this.etMinimumDisplaySpeed = etMinimumDisplaySpeed;
    this.etSpeedLimit = etSpeedLimit;
    this.rangeSlider = rangeSlider;
    this.rbBackwardFacing = rbBackwardFacing;
    this.rbBidirectional = rbBidirectional;
    this.rbFastest = rbFastest;
    this.rbForwardFacing = rbForwardFacing;
    this.rbGround = rbGround;
    this.rbIncoming = rbIncoming;
    this.rbOutgoing = rbOutgoing;
    this.rbStrongest = rbStrongest;
    this.rgDetectionDirection = rgDetectionDirection;
    this.rgGroundTrackingOptions = rgGroundTrackingOptions;
    this.rgSelectTarget = rgSelectTarget;
    this.slDetectionSensitivitySeekBar = slDetectionSensitivitySeekBar;
    this.spOperationMode = spOperationMode;
    this.spUnit = spUnit;
    this.tvDetectionDirection = tvDetectionDirection;
    this.tvDetectionHide = tvDetectionHide;
    this.tvDetectionSensitivity = tvDetectionSensitivity;
    this.tvGroundTrackingOptions = tvGroundTrackingOptions;
    this.tvMaximumDisplaySpeed = tvMaximumDisplaySpeed;
    this.tvMinimumDisplaySpeed = tvMinimumDisplaySpeed;
    this.tvMode = tvMode;
    this.tvOperationMode = tvOperationMode;
    this.tvRangeBoost = tvRangeBoost;
    this.tvSeekbarPercentage = tvSeekbarPercentage;
    this.tvSelectTargetSpeed = tvSelectTargetSpeed;
    this.tvSlowSpeedTargetsFilter = tvSlowSpeedTargetsFilter;
    this.tvSpeedDetectionLimits = tvSpeedDetectionLimits;
    this.tvSpeedLimit = tvSpeedLimit;
    this.tvSpeedLimitsUnits = tvSpeedLimitsUnits;
    this.tvSpeedUnits = tvSpeedUnits;
    this.tvTuningForkTest = tvTuningForkTest;
  }

  /**
   * Returns the same ScrollView handed to bind, whether or not inflate attached it to a parent.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent: the layout's root gets no LayoutParams from a container, so those
   * must come from whoever later adds the view.
   */
  @NonNull
  public static FragmentDetectionAndUnitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetectionAndUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; a non-null parent is still used to build
    // LayoutParams for the root from its layout attributes.
    View root = inflater.inflate(R.layout.fragment_detection_and_units, parent, false);
    // Attaching by hand after inflation means bind always receives the layout's own root rather
    // than the parent; callers must supply a non-null parent whenever attachToParent is true,
    // since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so if a required view is missing the exception is thrown
    // after the root has already been attached to the parent.
    return bind(root);
  }

  /**
   * Resolves all required children of an already inflated root; the root itself must be a
   * ScrollView, as the constructor call below casts it.
   */
  @NonNull
  public static FragmentDetectionAndUnitsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // Labelled block: a break skips past the return to the error path after the block, and a
    // complete run never reaches that path because the block ends in a return. Checks run in the
    // listed order, so only the first absent ID is reported; if cb_favor_rejection is found and
    // cb_ground_tracking is not, the break leaves id holding R.id.cb_ground_tracking and the later
    // lookups never run.
    missingId: {
      id = R.id.cb_favor_rejection;
      // The found view is cast to the declared local type, so a view of the wrong class under this
      // ID throws ClassCastException here instead of producing null.
      CheckBox cbFavorRejection = ViewBindings.findChildViewById(rootView, id);
      if (cbFavorRejection == null) {
        break missingId;
      }

      id = R.id.cb_ground_tracking;
      CheckBox cbGroundTracking = ViewBindings.findChildViewById(rootView, id);
      if (cbGroundTracking == null) {
        break missingId;
      }

      id = R.id.cb_pickup_tuning_fork;
      CheckBox cbPickupTuningFork = ViewBindings.findChildViewById(rootView, id);
      if (cbPickupTuningFork == null) {
        break missingId;
      }

      id = R.id.cb_range_boost;
      CheckBox cbRangeBoost = ViewBindings.findChildViewById(rootView, id);
      if (cbRangeBoost == null) {
        break missingId;
      }

      id = R.id.cl_detection_direction;
      ConstraintLayout clDetectionDirection = ViewBindings.findChildViewById(rootView, id);
      if (clDetectionDirection == null) {
        break missingId;
      }

      id = R.id.cl_detection_hide;
      ConstraintLayout clDetectionHide = ViewBindings.findChildViewById(rootView, id);
      if (clDetectionHide == null) {
        break missingId;
      }

      id = R.id.cl_detection_sensitivity;
      ConstraintLayout clDetectionSensitivity = ViewBindings.findChildViewById(rootView, id);
      if (clDetectionSensitivity == null) {
        break missingId;
      }

      id = R.id.cl_display_speed;
      ConstraintLayout clDisplaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (clDisplaySpeed == null) {
        break missingId;
      }

      id = R.id.cl_ground_tracking_options;
      ConstraintLayout clGroundTrackingOptions = ViewBindings.findChildViewById(rootView, id);
      if (clGroundTrackingOptions == null) {
        break missingId;
      }

      id = R.id.cl_operation_mode;
      ConstraintLayout clOperationMode = ViewBindings.findChildViewById(rootView, id);
      if (clOperationMode == null) {
        break missingId;
      }

      // This ID keeps its mixed-case spelling; renaming it in the layout means changing this
      // reference too, and a mismatch shows up as a compile error through R.id rather than at run
      // time.
      id = R.id.cl_rangeBoost;
      ConstraintLayout clRangeBoost = ViewBindings.findChildViewById(rootView, id);
      if (clRangeBoost == null) {
        break missingId;
      }

      id = R.id.cl_slow_speed_targets_filter;
      ConstraintLayout clSlowSpeedTargetsFilter = ViewBindings.findChildViewById(rootView, id);
      if (clSlowSpeedTargetsFilter == null) {
        break missingId;
      }

      id = R.id.cl_speed_detection_limits;
      ConstraintLayout clSpeedDetectionLimits = ViewBindings.findChildViewById(rootView, id);
      if (clSpeedDetectionLimits == null) {
        break missingId;
      }

      id = R.id.cl_speed_units;
      ConstraintLayout clSpeedUnits = ViewBindings.findChildViewById(rootView, id);
      if (clSpeedUnits == null) {
        break missingId;
      }

      id = R.id.cl_target_for_output;
      ConstraintLayout clTargetForOutput = ViewBindings.findChildViewById(rootView, id);
      if (clTargetForOutput == null) {
        break missingId;
      }

      id = R.id.cl_tuning_fork_test;
      ConstraintLayout clTuningForkTest = ViewBindings.findChildViewById(rootView, id);
      if (clTuningForkTest == null) {
        break missingId;
      }

      // The EditText lookups are as mandatory as the rest, so removing any of these fields from
      // the layout requires changing bind and the constructor together.
      id = R.id.et_detection_sensitivity;
      EditText etDetectionSensitivity = ViewBindings.findChildViewById(rootView, id);
      if (etDetectionSensitivity == null) {
        break missingId;
      }

      id = R.id.et_maximum_display_speed;
      EditText etMaximumDisplaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (etMaximumDisplaySpeed == null) {
        break missingId;
      }

      id = R.id.et_minimum_display_speed;
      EditText etMinimumDisplaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (etMinimumDisplaySpeed == null) {
        break missingId;
      }

      id = R.id.et_speed_limit;
      EditText etSpeedLimit = ViewBindings.findChildViewById(rootView, id);
      if (etSpeedLimit == null) {
        break missingId;
      }

      // RangeSlider and Slider come from the Material components library, so the layout must
      // declare those classes, or subclasses, under these IDs for the assignments to succeed.
      id = R.id.range_slider;
      RangeSlider rangeSlider = ViewBindings.findChildViewById(rootView, id);
      if (rangeSlider == null) {
        break missingId;
      }

      id = R.id.rb_backward_facing;
      RadioButton rbBackwardFacing = ViewBindings.findChildViewById(rootView, id);
      if (rbBackwardFacing == null) {
        break missingId;
      }

      id = R.id.rb_bidirectional;
      RadioButton rbBidirectional = ViewBindings.findChildViewById(rootView, id);
      if (rbBidirectional == null) {
        break missingId;
      }

      id = R.id.rb_fastest;
      RadioButton rbFastest = ViewBindings.findChildViewById(rootView, id);
      if (rbFastest == null) {
        break missingId;
      }

      id = R.id.rb_forward_facing;
      RadioButton rbForwardFacing = ViewBindings.findChildViewById(rootView, id);
      if (rbForwardFacing == null) {
        break missingId;
      }

      id = R.id.rb_ground;
      RadioButton rbGround = ViewBindings.findChildViewById(rootView, id);
      if (rbGround == null) {
        break missingId;
      }

      id = R.id.rb_incoming;
      RadioButton rbIncoming = ViewBindings.findChildViewById(rootView, id);
      if (rbIncoming == null) {
        break missingId;
      }

      id = R.id.rb_outgoing;
      RadioButton rbOutgoing = ViewBindings.findChildViewById(rootView, id);
      if (rbOutgoing == null) {
        break missingId;
      }

      id = R.id.rb_strongest;
      RadioButton rbStrongest = ViewBindings.findChildViewById(rootView, id);
      if (rbStrongest == null) {
        break missingId;
      }

      // Group lookups come after their buttons; the order only decides which ID is named when
      // several are missing, never the result when all are present.
      id = R.id.rg_detection_direction;
      RadioGroup rgDetectionDirection = ViewBindings.findChildViewById(rootView, id);
      if (rgDetectionDirection == null) {
        break missingId;
      }

      id = R.id.rg_ground_tracking_options;
      RadioGroup rgGroundTrackingOptions = ViewBindings.findChildViewById(rootView, id);
      if (rgGroundTrackingOptions == null) {
        break missingId;
      }

      id = R.id.rg_select_target;
      RadioGroup rgSelectTarget = ViewBindings.findChildViewById(rootView, id);
      if (rgSelectTarget == null) {
        break missingId;
      }

      id = R.id.sl_detection_sensitivity_seek_bar;
      Slider slDetectionSensitivitySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (slDetectionSensitivitySeekBar == null) {
        break missingId;
      }

      // The assignment to CustomSpinner means a plain Spinner declared under sp_operation_mode
      // fails the cast here, even though the sp_unit lookup below accepts one.
      id = R.id.sp_operation_mode;
      CustomSpinner spOperationMode = ViewBindings.findChildViewById(rootView, id);
      if (spOperationMode == null) {
        break missingId;
      }

      id = R.id.sp_unit;
      Spinner spUnit = ViewBindings.findChildViewById(rootView, id);
      if (spUnit == null) {
        break missingId;
      }

      // These lookups accept any TextView subclass, since the cast is only to TextView; an
      // EditText or Button under one of these IDs would also pass.
      id = R.id.tv_detection_direction;
      TextView tvDetectionDirection = ViewBindings.findChildViewById(rootView, id);
      if (tvDetectionDirection == null) {
        break missingId;
      }

      id = R.id.tv_detection_hide;
      TextView tvDetectionHide = ViewBindings.findChildViewById(rootView, id);
      if (tvDetectionHide == null) {
        break missingId;
      }

      id = R.id.tv_detection_sensitivity;
      TextView tvDetectionSensitivity = ViewBindings.findChildViewById(rootView, id);
      if (tvDetectionSensitivity == null) {
        break missingId;
      }

      id = R.id.tv_ground_tracking_options;
      TextView tvGroundTrackingOptions = ViewBindings.findChildViewById(rootView, id);
      if (tvGroundTrackingOptions == null) {
        break missingId;
      }

      id = R.id.tv_maximum_display_speed;
      TextView tvMaximumDisplaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvMaximumDisplaySpeed == null) {
        break missingId;
      }

      id = R.id.tv_minimum_display_speed;
      TextView tvMinimumDisplaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvMinimumDisplaySpeed == null) {
        break missingId;
      }

      id = R.id.tv_mode;
      TextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tv_operation_mode;
      TextView tvOperationMode = ViewBindings.findChildViewById(rootView, id);
      if (tvOperationMode == null) {
        break missingId;
      }

      id = R.id.tv_range_boost;
      TextView tvRangeBoost = ViewBindings.findChildViewById(rootView, id);
      if (tvRangeBoost == null) {
        break missingId;
      }

      id = R.id.tv_seekbar_percentage;
      TextView tvSeekbarPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvSeekbarPercentage == null) {
        break missingId;
      }

      id = R.id.tv_select_target_speed;
      TextView tvSelectTargetSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTargetSpeed == null) {
        break missingId;
      }

      id = R.id.tv_slow_speed_targets_filter;
      TextView tvSlowSpeedTargetsFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvSlowSpeedTargetsFilter == null) {
        break missingId;
      }

      id = R.id.tv_speed_detection_limits;
      TextView tvSpeedDetectionLimits = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedDetectionLimits == null) {
        break missingId;
      }

      id = R.id.tv_speed_limit;
      TextView tvSpeedLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedLimit == null) {
        break missingId;
      }

      id = R.id.tv_speed_limits_units;
      TextView tvSpeedLimitsUnits = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedLimitsUnits == null) {
        break missingId;
      }

      id = R.id.tv_speed_units;
      TextView tvSpeedUnits = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedUnits == null) {
        break missingId;
      }

      // Last required lookup; once it succeeds every local is non-null and the constructor below
      // is reached.
      id = R.id.tv_tuning_fork_test;
      TextView tvTuningForkTest = ViewBindings.findChildViewById(rootView, id);
      if (tvTuningForkTest == null) {
        break missingId;
      }

      // The cast assumes the root is a ScrollView and throws ClassCastException otherwise.
      // Arguments are positional and many share a type, such as the seventeen TextViews, so
      // swapping two still compiles while wiring the wrong view into a field; keep this list in
      // the constructor's parameter order.
      return new FragmentDetectionAndUnitsBinding((ScrollView) rootView, cbFavorRejection,
          cbGroundTracking, cbPickupTuningFork, cbRangeBoost, clDetectionDirection,
          clDetectionHide, clDetectionSensitivity, clDisplaySpeed, clGroundTrackingOptions,
          clOperationMode, clRangeBoost, clSlowSpeedTargetsFilter, clSpeedDetectionLimits,
          clSpeedUnits, clTargetForOutput, clTuningForkTest, etDetectionSensitivity,
          etMaximumDisplaySpeed, etMinimumDisplaySpeed, etSpeedLimit, rangeSlider,
          rbBackwardFacing, rbBidirectional, rbFastest, rbForwardFacing, rbGround, rbIncoming,
          rbOutgoing, rbStrongest, rgDetectionDirection, rgGroundTrackingOptions, rgSelectTarget,
          slDetectionSensitivitySeekBar, spOperationMode, spUnit, tvDetectionDirection,
          tvDetectionHide, tvDetectionSensitivity, tvGroundTrackingOptions, tvMaximumDisplaySpeed,
          tvMinimumDisplaySpeed, tvMode, tvOperationMode, tvRangeBoost, tvSeekbarPercentage,
          tvSelectTargetSpeed, tvSlowSpeedTargetsFilter, tvSpeedDetectionLimits, tvSpeedLimit,
          tvSpeedLimitsUnits, tvSpeedUnits, tvTuningForkTest);
    }
    // Reached only through a break, with id holding the first absent view's ID. getResourceName
    // turns it into the package:type/entry form, such as com.prilavan.radarsync:id/tv_mode, and
    // itself throws Resources.NotFoundException if the ID is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with null fields, which keeps the
    // NonNull annotations on every public field true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
