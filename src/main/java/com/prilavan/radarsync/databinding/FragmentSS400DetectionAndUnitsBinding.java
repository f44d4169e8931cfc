/*
 * Connects one inflated screen layout to typed, final fields so callers can reach its check boxes,
 * edit fields, sliders, radio buttons and groups, spinners, containers and labels directly. Data
 * flows one way: an inflate overload builds the view tree from the layout resource, bind then
 * resolves every required child by its resource ID, and only when every lookup succeeds does the
 * private constructor store the references. A missing child stops the lookup and ends in a
 * NullPointerException that names the missing resource, so a returned binding never holds a null
 * field. The object shares no state beyond the view tree it was built from, and all of its fields
 * are set exactly once.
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
 * Each instance is tied to exactly one inflated tree: the references are copied in by the
 * constructor and never replaced, so binding a second tree means calling bind or inflate again and
 * getting a new object.
 */
public final class FragmentSS400DetectionAndUnitsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed as ScrollView because bind casts
   * the root to that type, so a layout whose root is any other view would fail with a
   * ClassCastException inside bind rather than here.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The public fields can be marked non-null because the only path that builds an instance is
   * bind, and bind returns only after every lookup has produced a view.
   */
  @NonNull
  public final CheckBox cbFavorRejection;

  @NonNull
  public final CheckBox cbGroundTracking;

  @NonNull
  public final CheckBox cbPickupTuningFork;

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
  public final ConstraintLayout clSlowSpeedTargetsFilter;

  @NonNull
  public final ConstraintLayout clSpeedDetectionLimits;

  @NonNull
  public final ConstraintLayout clSpeedRangeMode;

  @NonNull
  public final ConstraintLayout clSpeedUnits;

  @NonNull
  public final ConstraintLayout clTargetForOutput;

  @NonNull
  public final EditText etDetectionSensitivity;

  @NonNull
  public final EditText etMaximumDisplaySpeed;

  @NonNull
  public final EditText etMinimumDisplaySpeed;

  @NonNull
  public final EditText etSpeedLimit;

  /**
   * Typed as the Material RangeSlider, which keeps a list of thumb values rather than a single
   * value. This is the Slider type, so the view found under range_slider must really be a
   * RangeSlider.
   */
  @NonNull
  public final RangeSlider rangeSlider;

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
  public final RadioButton rbHighSpeedMode;

  @NonNull
  public final RadioButton rbIncoming;

  @NonNull
  public final RadioButton rbNormalMode;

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
  public final RadioGroup rgSpeedRangeMode;

  /**
   * Unlike rangeSlider, this is the single-value Material Slider, so the two are not
   * interchangeable even though both come from the same library package.
   */
  @NonNull
  public final Slider slDetectionSensitivitySeekBar;

  /**
   * Declared with the app's own CustomSpinner type rather than the platform Spinner used for
   * spUnit, so the layout must place that class, or a subclass of it, under sp_operation_mode.
   */
  @NonNull
  public final CustomSpinner spOperationMode;

  @NonNull
  public final Spinner spUnit;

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
  public final TextView tvSpeedRangeMode;

  @NonNull
  public final TextView tvSpeedUnits;

  @NonNull
  public final TextView tvTuningForkTest;

  /**
   * Private, so bind is the only way to get an instance; it performs no checks of its own and
   * relies on bind having already rejected any null view. Several parameters share a type, so the
   * parameter order has to stay in step with the argument order at the call in bind.
   */
  private FragmentSS400DetectionAndUnitsBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox cbFavorRejection, @NonNull CheckBox cbGroundTracking,
      @NonNull CheckBox cbPickupTuningFork, @NonNull ConstraintLayout clDetectionDirection,
      @NonNull ConstraintLayout clDetectionHide, @NonNull ConstraintLayout clDetectionSensitivity,
      @NonNull ConstraintLayout clDisplaySpeed, @NonNull ConstraintLayout clGroundTrackingOptions,
      @NonNull ConstraintLayout clOperationMode, @NonNull ConstraintLayout clSlowSpeedTargetsFilter,
      @NonNull ConstraintLayout clSpeedDetectionLimits, @NonNull ConstraintLayout clSpeedRangeMode,
      @NonNull ConstraintLayout clSpeedUnits, @NonNull ConstraintLayout clTargetForOutput,
      @NonNull EditText etDetectionSensitivity, @NonNull EditText etMaximumDisplaySpeed,
      @NonNull EditText etMinimumDisplaySpeed, @NonNull EditText etSpeedLimit,
      @NonNull RangeSlider rangeSlider, @NonNull RadioButton rbBackwardFacing,
      @NonNull RadioButton rbBidirectional, @NonNull RadioButton rbFastest,
      @NonNull RadioButton rbForwardFacing, @NonNull RadioButton rbGround,
      @NonNull RadioButton rbHighSpeedMode, @NonNull RadioButton rbIncoming,
      @NonNull RadioButton rbNormalMode, @NonNull RadioButton rbOutgoing,
      @NonNull RadioButton rbStrongest, @NonNull RadioGroup rgDetectionDirection,
      @NonNull RadioGroup rgGroundTrackingOptions, @NonNull RadioGroup rgSelectTarget,
      @NonNull RadioGroup rgSpeedRangeMode, @NonNull Slider slDetectionSensitivitySeekBar,
      @NonNull CustomSpinner spOperationMode, @NonNull Spinner spUnit,
      @NonNull TextView tvDetectionDirection, @NonNull TextView tvDetectionHide,
      @NonNull TextView tvDetectionSensitivity, @NonNull TextView tvGroundTrackingOptions,
      @NonNull TextView tvMaximumDisplaySpeed, @NonNull TextView tvMinimumDisplaySpeed,
      @NonNull TextView tvMode, @NonNull TextView tvOperationMode,
      @NonNull TextView tvSeekbarPercentage, @NonNull TextView tvSelectTargetSpeed,
      @NonNull TextView tvSlowSpeedTargetsFilter, @NonNull TextView tvSpeedDetectionLimits,
      @NonNull TextView tvSpeedLimit, @NonNull TextView tvSpeedLimitsUnits,
      @NonNull TextView tvSpeedRangeMode, @NonNull TextView tvSpeedUnits,
      @NonNull TextView tvTuningForkTest) {
    // Plain field stores with no side effects on the views, so the order of these assignments does
    // not matter; what matters is that each parameter lands in the field of the same name.
    this.rootView = rootView;
    this.cbFavorRejection = cbFavorRejection;
    this.cbGroundTracking = cbGroundTracking;
    this.cbPickupTuningFork = cbPickupTuningFork;
    this.clDetectionDirection = clDetectionDirection;
    this.clDetectionHide = clDetectionHide;
    this.clDetectionSensitivity = clDetectionSensitivity;
    this.clDisplaySpeed = clDisplaySpeed;
    this.clGroundTrackingOptions = clGroundTrackingOptions;
    this.clOperationMode = clOperationMode;
    this.clSlowSpeedTargetsFilter = clSlowSpeedTargetsFilter;
    this.clSpeedDetectionLimits = clSpeedDetectionLimits;
    this.clSpeedRangeMode = clSpeedRangeMode;
    this.clSpeedUnits = clSpeedUnits;
    this.clTargetForOutput = clTargetForOutput;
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
    this.rbHighSpeedMode = rbHighSpeedMode;
    this.rbIncoming = rbIncoming;
    this.rbNormalMode = rbNormalMode;
    this.rbOutgoing = rbOutgoing;
    this.rbStrongest = rbStrongest;
    this.rgDetectionDirection = rgDetectionDirection;
    this.rgGroundTrackingOptions = rgGroundTrackingOptions;
    this.rgSelectTarget = rgSelectTarget;
    this.rgSpeedRangeMode = rgSpeedRangeMode;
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
    this.tvSeekbarPercentage = tvSeekbarPercentage;
    this.tvSelectTargetSpeed = tvSelectTargetSpeed;
    this.tvSlowSpeedTargetsFilter = tvSlowSpeedTargetsFilter;
    this.tvSpeedDetectionLimits = tvSpeedDetectionLimits;
    this.tvSpeedLimit = tvSpeedLimit;
    this.tvSpeedLimitsUnits = tvSpeedLimitsUnits;
    this.tvSpeedRangeMode = tvSpeedRangeMode;
    this.tvSpeedUnits = tvSpeedUnits;
    this.tvTuningForkTest = tvTuningForkTest;
  }

  /**
   * Satisfies the ViewBinding contract by handing back the root exactly as bind received it. This
   * is the view a host attaches to its window or container; the other fields all point into this
   * same tree.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut that inflates without a parent. Because LayoutInflater then has no parent to build
   * layout parameters from, the layout_ attributes on the layout's root element are not applied
   * until the view is later added somewhere.
   */
  @NonNull
  public static FragmentSS400DetectionAndUnitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must not be null, because parent.addView is
   * called on it directly. When attachToParent is false, parent may be null and is only used as a
   * source of layout parameters.
   */
  @NonNull
  public static FragmentSS400DetectionAndUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller asked for attaching.
    // Attaching through the inflater would make inflate return the parent instead of the layout's
    // root, and bind needs the layout's root.
    View root = inflater.inflate(R.layout.fragment_s_s400_detection_and_units, parent, false);
    // The root is attached only after inflation and before bind runs. If bind then throws because
    // a view is missing, the root has already been added to the parent and stays there.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding follows directly after inflation, so a layout that lacks any required ID fails here,
    // at inflate time, and not later when a field is first used.
    return bind(root);
  }

  /**
   * Accepts the root of an already inflated copy of this layout; the ViewBindings lookups search
   * the views below rootView, so rootView itself is never matched against an ID. The cast at the
   * return also requires rootView to be a ScrollView.
   */
  @NonNull
  public static FragmentSS400DetectionAndUnitsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing ends the lookup.
    int id;
    // Every break in this labeled block jumps past the return to the exception code below, so the
    // only normal exit is the return at the end of the block. Example: if cl_detection_hide is
    // missing, the first four lookups succeed, id holds R.id.cl_detection_hide when the break
    // runs, and the exception names that resource.
    missingId: {
      // id is set before each lookup, not after, so that when a lookup fails it still holds the ID
      // that failed and the code after the block can report it.
      id = R.id.cb_favor_rejection;
      // findChildViewById is generic, so its result is cast to the declared local type when it is
      // assigned. A view that exists under this ID but has an unrelated type throws
      // ClassCastException here, not the missing-view exception.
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

      id = R.id.cl_speed_range_mode;
      ConstraintLayout clSpeedRangeMode = ViewBindings.findChildViewById(rootView, id);
      if (clSpeedRangeMode == null) {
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

      // The checks run in the same order as the fields are declared, grouped by widget type. This
      // order has no effect on the result when all views exist; it only decides which missing ID
      // is reported when more than one is absent.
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

      // Here the lookup must yield a RangeSlider. Placing a single-value Slider under range_slider
      // would fail on the cast, and so would the reverse at sl_detection_sensitivity_seek_bar
      // further down.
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

      id = R.id.rb_high_speed_mode;
      RadioButton rbHighSpeedMode = ViewBindings.findChildViewById(rootView, id);
      if (rbHighSpeedMode == null) {
        break missingId;
      }

      id = R.id.rb_incoming;
      RadioButton rbIncoming = ViewBindings.findChildViewById(rootView, id);
      if (rbIncoming == null) {
        break missingId;
      }

      id = R.id.rb_normal_mode;
      RadioButton rbNormalMode = ViewBindings.findChildViewById(rootView, id);
      if (rbNormalMode == null) {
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

      id = R.id.rg_speed_range_mode;
      RadioGroup rgSpeedRangeMode = ViewBindings.findChildViewById(rootView, id);
      if (rgSpeedRangeMode == null) {
        break missingId;
      }

      id = R.id.sl_detection_sensitivity_seek_bar;
      Slider slDetectionSensitivitySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (slDetectionSensitivitySeekBar == null) {
        break missingId;
      }

      // Here the lookup must yield a CustomSpinner. A plain Spinner under sp_operation_mode would
      // be found but then fail the cast, while spUnit just below accepts any Spinner.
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

      id = R.id.tv_speed_range_mode;
      TextView tvSpeedRangeMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedRangeMode == null) {
        break missingId;
      }

      id = R.id.tv_speed_units;
      TextView tvSpeedUnits = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedUnits == null) {
        break missingId;
      }

      // This is the last required view. Once it is found, every local variable above is non-null,
      // which is what lets the constructor call below skip all null checks.
      id = R.id.tv_tuning_fork_test;
      TextView tvTuningForkTest = ViewBindings.findChildViewById(rootView, id);
      if (tvTuningForkTest == null) {
        break missingId;
      }

      // The cast to ScrollView happens only after every child has been found. The arguments must
      // follow the constructor's parameter order exactly: many of them share a type, so swapping
      // two TextViews, say, would still compile but would store each view in the other's field.
      return new FragmentSS400DetectionAndUnitsBinding((ScrollView) rootView, cbFavorRejection,
          cbGroundTracking, cbPickupTuningFork, clDetectionDirection, clDetectionHide,
          clDetectionSensitivity, clDisplaySpeed, clGroundTrackingOptions, clOperationMode,
          clSlowSpeedTargetsFilter, clSpeedDetectionLimits, clSpeedRangeMode, clSpeedUnits,
          clTargetForOutput, etDetectionSensitivity, etMaximumDisplaySpeed, etMinimumDisplaySpeed,
          etSpeedLimit, rangeSlider, rbBackwardFacing, rbBidirectional, rbFastest,
          rbForwardFacing, rbGround, rbHighSpeedMode, rbIncoming, rbNormalMode, rbOutgoing,
          rbStrongest, rgDetectionDirection, rgGroundTrackingOptions, rgSelectTarget,
          rgSpeedRangeMode, slDetectionSensitivitySeekBar, spOperationMode, spUnit,
          tvDetectionDirection, tvDetectionHide, tvDetectionSensitivity, tvGroundTrackingOptions,
          tvMaximumDisplaySpeed, tvMinimumDisplaySpeed, tvMode, tvOperationMode,
          tvSeekbarPercentage, tvSelectTargetSpeed, tvSlowSpeedTargetsFilter,
          tvSpeedDetectionLimits, tvSpeedLimit, tvSpeedLimitsUnits, tvSpeedRangeMode,
          tvSpeedUnits, tvTuningForkTest);
    }
    // Reached only through a break, so id is the first required ID that was not found.
    // getResourceName turns it into a readable package:type/entry name, so the message names the
    // layout ID instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so it passes straight through both inflate overloads to whoever
    // inflated or bound the layout; no partially built binding object is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
