/*
 * Holds typed references to the widgets of the fragment_detection_limits_setup layout (edit
 * fields, a range slider, radio buttons and groups, a check box, constraint layouts and labels),
 * so a screen needs no findViewById calls of its own. Callers go through one of the inflate
 * methods, which inflate the layout and pass the new root to bind, or call bind directly on a view
 * that is already inflated. bind looks up each required view by ID in a fixed order and passes
 * them all to the private constructor, so an instance exists only when every lookup succeeded. The
 * root must be a ScrollView, which getRoot returns.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.RangeSlider;
import com.prilavan.radarsync.R;

/**
 * Implements the ViewBinding contract, whose only method is getRoot; apart from that the class is
 * static factories plus final fields that never change after construction.
 */
public final class FragmentDetectionLimitsSetupBinding implements ViewBinding {
  /**
   * Top of the inflated layout; bind casts the view it receives to ScrollView, so a layout with a
   * different root type fails there with a ClassCastException rather than with the missing-view
   * exception.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public view field is final and assigned once by the constructor from the matching lookup
   * in bind, which rejects null, so holders can use these fields without null checks.
   */
  @NonNull
  public final Button btDisplayLimitsTable;

  @NonNull
  public final CheckBox cbEnableRotarySwitch;

  @NonNull
  public final ConstraintLayout clDisplaySpeed;

  @NonNull
  public final ConstraintLayout clEnableRotarySwitch;

  @NonNull
  public final ConstraintLayout clLimitField;

  @NonNull
  public final ConstraintLayout clSpeedUnits;

  @NonNull
  public final EditText etMaximumDisplaySpeed;

  @NonNull
  public final EditText etMinimumDisplaySpeed;

  @NonNull
  public final EditText etRotarySwitchSpeedIncrement;

  @NonNull
  public final EditText etSpeedLimit;

  @NonNull
  public final EditText etTestRotarySwitchPosition;

  /**
   * Slider type from the Material Components library rather than the platform widget set; like
   * every other field here it is required, so taking it out of the layout makes bind throw.
   */
  @NonNull
  public final RangeSlider rangeSlider;

  @NonNull
  public final RadioButton rbAdjustLimits;

  @NonNull
  public final RadioButton rbCheckLimits;

  @NonNull
  public final RadioButton rbShiftAllLimits;

  @NonNull
  public final RadioButton rbShiftOnlyMinDisplay;

  /**
   * The two RadioGroup fields are bound separately from the four RadioButton fields; nothing in
   * this class ties a button to a group, which is left to the layout itself.
   */
  @NonNull
  public final RadioGroup rgLimitsSetup;

  @NonNull
  public final RadioGroup rgRotarySwitchOptions;

  @NonNull
  public final TextView tvDisplaySetup;

  @NonNull
  public final TextView tvDisplaySpeed;

  @NonNull
  public final TextView tvMaximumDisplaySpeed;

  @NonNull
  public final TextView tvMinimumDisplaySpeed;

  @NonNull
  public final TextView tvRotarySwitchSpeedIncrement;

  @NonNull
  public final TextView tvSpeedLimit;

  @NonNull
  public final TextView tvTestRotarySwitchPosition;

  /**
   * Private so that instances come only from bind, after every lookup has returned a non-null
   * view; parameters follow the same alphabetical field order that bind uses for its lookups.
   */
  private FragmentDetectionLimitsSetupBinding(@NonNull ScrollView rootView,
      @NonNull Button btDisplayLimitsTable, @NonNull CheckBox cbEnableRotarySwitch,
      @NonNull ConstraintLayout clDisplaySpeed, @NonNull ConstraintLayout clEnableRotarySwitch,
      @NonNull ConstraintLayout clLimitField, @NonNull ConstraintLayout clSpeedUnits,
      @NonNull EditText etMaximumDisplaySpeed, @NonNull EditText etMinimumDisplaySpeed,
      @NonNull EditText etRotarySwitchSpeedIncrement, @NonNull EditText etSpeedLimit,
      @NonNull EditText etTestRotarySwitchPosition, @NonNull RangeSlider rangeSlider,
      @NonNull RadioButton rbAdjustLimits, @NonNull RadioButton rbCheckLimits,
      @NonNull RadioButton rbShiftAllLimits, @NonNull RadioButton rbShiftOnlyMinDisplay,
      @NonNull RadioGroup rgLimitsSetup, @NonNull RadioGroup rgRotarySwitchOptions,
      @NonNull TextView tvDisplaySetup, @NonNull TextView tvDisplaySpeed,
      @NonNull TextView tvMaximumDisplaySpeed, @NonNull TextView tvMinimumDisplaySpeed,
      @NonNull TextView tvRotarySwitchSpeedIncrement, @NonNull TextView tvSpeedLimit,
      @NonNull TextView tvTestRotarySwitchPosition) {
    this.rootView = rootView;
    this.btDisplayLimitsTable = btDisplayLimitsTable;
    this.cbEnableRotarySwitch = cbEnableRotarySwitch;
    this.clDisplaySpeed = clDisplaySpeed;
    this.clEnableRotarySwitch = clEnableRotarySwitch;
    this.clLimitField = clLimitField;
    this.clSpeedUnits = clSpeedUnits;
    this.etMaximumDisplaySpeed = etMaximumDisplaySpeed;
    this.etMinimumDisplaySpeed = etMinimumDisplaySpeed;
    this.etRotarySwitchSpeedIncrement = etRotarySwitchSpeedIncrement;
    this.etSpeedLimit = etSpeedLimit;
    this.etTestRotarySwitchPosition = etTestRotarySwitchPosition;
    this.rangeSlider = rangeSlider;
    this.rbAdjustLimits = rbAdjustLimits;
    this.rbCheckLimits = rbCheckLimits;
    this.rbShiftAllLimits = rbShiftAllLimits;
    this.rbShiftOnlyMinDisplay = rbShiftOnlyMinDisplay;
    this.rgLimitsSetup = rgLimitsSetup;
    this.rgRotarySwitchOptions = rgRotarySwitchOptions;
    this.tvDisplaySetup = tvDisplaySetup;
    this.tvDisplaySpeed = tvDisplaySpeed;
    this.tvMaximumDisplaySpeed = tvMaximumDisplaySpeed;
    this.tvMinimumDisplaySpeed = tvMinimumDisplaySpeed;
    this.tvRotarySwitchSpeedIncrement = tvRotarySwitchSpeedIncrement;
    this.tvSpeedLimit = tvSpeedLimit;
    this.tvTestRotarySwitchPosition = tvTestRotarySwitchPosition;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView, so callers get the concrete root without
   * casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the root's layout parameters are not resolved against any container and
   * nothing is attached.
   */
  @NonNull
  public static FragmentDetectionLimitsSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step; a caller passing attachToParent as true must also pass a
   * non-null parent, because the root is added to it directly.
   */
  @NonNull
  public static FragmentDetectionLimitsSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout parameters suited to that container, but
    // attachToRoot stays false so inflate returns the layout root itself rather than the parent,
    // which is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_detection_limits_setup, parent, false);
    // Attaching by hand after inflation keeps the binding rooted at the new view; addView with no
    // index places it after the parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view that is already inflated and does no inflation itself; it either returns a
   * fully populated binding or throws for the first required child it cannot find.
   */
  @NonNull
  public static FragmentDetectionLimitsSetupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this labeled block, which skips the constructor call and
    // falls through to the exception code with id still holding the ID that failed.
    missingId: {
      // id is updated before each lookup, so after a break it names the first missing view in
      // lookup order; if both bt_display_limits_table and tv_speed_limit were absent, only
      // bt_display_limits_table would be reported.
      id = R.id.bt_display_limits_table;
      Button btDisplayLimitsTable = ViewBindings.findChildViewById(rootView, id);
      if (btDisplayLimitsTable == null) {
        break missingId;
      }

      id = R.id.cb_enable_rotary_switch;
      CheckBox cbEnableRotarySwitch = ViewBindings.findChildViewById(rootView, id);
      if (cbEnableRotarySwitch == null) {
        break missingId;
      }

      id = R.id.cl_display_speed;
      ConstraintLayout clDisplaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (clDisplaySpeed == null) {
        break missingId;
      }

      id = R.id.cl_enable_rotary_switch;
      ConstraintLayout clEnableRotarySwitch = ViewBindings.findChildViewById(rootView, id);
      if (clEnableRotarySwitch == null) {
        break missingId;
      }

      id = R.id.cl_limit_field;
      ConstraintLayout clLimitField = ViewBindings.findChildViewById(rootView, id);
      if (clLimitField == null) {
        break missingId;
      }

      id = R.id.cl_speed_units;
      ConstraintLayout clSpeedUnits = ViewBindings.findChildViewById(rootView, id);
      if (clSpeedUnits == null) {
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

      id = R.id.et_rotary_switch_speed_increment;
      EditText etRotarySwitchSpeedIncrement = ViewBindings.findChildViewById(rootView, id);
      if (etRotarySwitchSpeedIncrement == null) {
        break missingId;
      }

      id = R.id.et_speed_limit;
      EditText etSpeedLimit = ViewBindings.findChildViewById(rootView, id);
      if (etSpeedLimit == null) {
        break missingId;
      }

      id = R.id.et_test_rotary_switch_position;
      EditText etTestRotarySwitchPosition = ViewBindings.findChildViewById(rootView, id);
      if (etTestRotarySwitchPosition == null) {
        break missingId;
      }

      // The generic lookup's result is checked against the local's declared type on assignment, so
      // a view with this ID but an unrelated class throws ClassCastException here instead of
      // yielding null.
      id = R.id.range_slider;
      RangeSlider rangeSlider = ViewBindings.findChildViewById(rootView, id);
      if (rangeSlider == null) {
        break missingId;
      }

      id = R.id.rb_adjust_limits;
      RadioButton rbAdjustLimits = ViewBindings.findChildViewById(rootView, id);
      if (rbAdjustLimits == null) {
        break missingId;
      }

      id = R.id.rb_check_limits;
      RadioButton rbCheckLimits = ViewBindings.findChildViewById(rootView, id);
      if (rbCheckLimits == null) {
        break missingId;
      }

      id = R.id.rb_shift_all_limits;
      RadioButton rbShiftAllLimits = ViewBindings.findChildViewById(rootView, id);
      if (rbShiftAllLimits == null) {
        break missingId;
      }

      id = R.id.rb_shift_only_min_display;
      RadioButton rbShiftOnlyMinDisplay = ViewBindings.findChildViewById(rootView, id);
      if (rbShiftOnlyMinDisplay == null) {
        break missingId;
      }

      id = R.id.rg_limits_setup;
      RadioGroup rgLimitsSetup = ViewBindings.findChildViewById(rootView, id);
      if (rgLimitsSetup == null) {
        break missingId;
      }

      id = R.id.rg_rotary_switch_options;
      RadioGroup rgRotarySwitchOptions = ViewBindings.findChildViewById(rootView, id);
      if (rgRotarySwitchOptions == null) {
        break missingId;
      }

      id = R.id.tv_display_setup;
      TextView tvDisplaySetup = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplaySetup == null) {
        break missingId;
      }

      id = R.id.tv_display_speed;
      TextView tvDisplaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplaySpeed == null) {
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

      id = R.id.tv_rotary_switch_speed_increment;
      TextView tvRotarySwitchSpeedIncrement = ViewBindings.findChildViewById(rootView, id);
      if (tvRotarySwitchSpeedIncrement == null) {
        break missingId;
      }

      id = R.id.tv_speed_limit;
      TextView tvSpeedLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedLimit == null) {
        break missingId;
      }

      id = R.id.tv_test_rotary_switch_position;
      TextView tvTestRotarySwitchPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvTestRotarySwitchPosition == null) {
        break missingId;
      }

      // Reached only when all lookups succeed; this cast is the only check on the root's type.
      return new FragmentDetectionLimitsSetupBinding((ScrollView) rootView, btDisplayLimitsTable,
          cbEnableRotarySwitch, clDisplaySpeed, clEnableRotarySwitch, clLimitField, clSpeedUnits,
          etMaximumDisplaySpeed, etMinimumDisplaySpeed, etRotarySwitchSpeedIncrement, etSpeedLimit,
          etTestRotarySwitchPosition, rangeSlider, rbAdjustLimits, rbCheckLimits, rbShiftAllLimits,
          rbShiftOnlyMinDisplay, rgLimitsSetup, rgRotarySwitchOptions, tvDisplaySetup,
          tvDisplaySpeed, tvMaximumDisplaySpeed, tvMinimumDisplaySpeed, tvRotarySwitchSpeedIncrement,
          tvSpeedLimit, tvTestRotarySwitchPosition);
    }
    // Turns the numeric ID into its full resource name, of the form package:id/entry, so the
    // message names the layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception rather than returning null means a caller never receives a partly
    // bound layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
