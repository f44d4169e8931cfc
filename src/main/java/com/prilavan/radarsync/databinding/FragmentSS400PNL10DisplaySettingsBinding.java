/*
 * Gives typed access to the views of a layout whose root is a ScrollView, so callers reach each
 * widget through a field instead of looking up ids by hand. Both inflate methods inflate the
 * layout and hand its root to bind. bind looks up every required id in a fixed order and builds an
 * instance only when all of them are found. If any id is absent, bind throws a
 * NullPointerException that names that id. The instance holds only these final references, so it
 * is valid only as long as the inflated view tree it points into.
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
 * Every field is final and set once by the private constructor, which only bind calls, so any
 * instance a caller gets has already passed all of bind's null checks.
 */
public final class FragmentSS400PNL10DisplaySettingsBinding implements ViewBinding {
  /**
   * This is the root of the inflated tree and is what getRoot returns; bind passes this same
   * object as svMain, so both references always point to one view.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public view field below is non-null on any built instance, because bind refuses to
   * construct one when any lookup returns null.
   */
  @NonNull
  public final Button btDisplayLimitsTable;

  @NonNull
  public final CheckBox cbEnableRotarySwitch;

  @NonNull
  public final CheckBox cbMaximumDisplaySpeed;

  @NonNull
  public final CheckBox cbSpeedLimit;

  /**
   * All six ConstraintLayout fields must exist in the layout with exactly this type; if one is
   * missing bind fails, and if it has another class the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout clDisplayOptions;

  @NonNull
  public final ConstraintLayout clDisplaySpeed;

  @NonNull
  public final ConstraintLayout clEnableRotarySwitch;

  @NonNull
  public final ConstraintLayout clLimitField;

  @NonNull
  public final ConstraintLayout clSpeedUnits;

  @NonNull
  public final ConstraintLayout clStrobeOptions;

  /**
   * The five EditText fields hold whatever text the user typed; this class does no parsing, range
   * checking or validation of their contents.
   */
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
   * Typed as the Material RangeSlider, so the view with id range_slider must be that class or a
   * subclass. Its values are read and written through that component's own API, not through this
   * class.
   */
  @NonNull
  public final RangeSlider rangeSlider;

  @NonNull
  public final RadioButton rbAdjustLimits;

  @NonNull
  public final RadioButton rbBatteryOptimized;

  @NonNull
  public final RadioButton rbBlinkStrobe;

  @NonNull
  public final RadioButton rbBrightnessOptimized;

  @NonNull
  public final RadioButton rbCheckLimits;

  @NonNull
  public final RadioButton rbDoNotBlinkStrobe;

  @NonNull
  public final RadioButton rbShiftAllLimits;

  @NonNull
  public final RadioButton rbShiftOnlyMinDisplay;

  /**
   * The RadioGroups and RadioButtons are bound as separate fields; which buttons belong to which
   * group is set by the layout, and nothing here links them.
   */
  @NonNull
  public final RadioGroup rgDisplayOptions;

  @NonNull
  public final RadioGroup rgLimitsSetup;

  @NonNull
  public final RadioGroup rgRotarySwitchOptions;

  @NonNull
  public final RadioGroup rgStrobeStyle;

  /**
   * Not looked up by id: bind assigns the root view itself, so this is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ScrollView svMain;

  @NonNull
  public final TextView tvDisplayOptions;

  @NonNull
  public final TextView tvDisplaySetup;

  @NonNull
  public final TextView tvDisplaySpeed;

  @NonNull
  public final TextView tvFlashStrobeAbove;

  @NonNull
  public final TextView tvMaximumDisplaySpeed;

  @NonNull
  public final TextView tvMinimumDisplaySpeed;

  @NonNull
  public final TextView tvRotarySwitchSpeedIncrement;

  @NonNull
  public final TextView tvSpeedLimit;

  @NonNull
  public final TextView tvStrobeOptions;

  @NonNull
  public final TextView tvStrobeStyle;

  @NonNull
  public final TextView tvTestRotarySwitchPosition;

  /**
   * Private, so instances come only from bind. The arguments are positional, and many share a
   * type: eleven TextViews, eight RadioButtons, six ConstraintLayouts and five EditTexts.
   * Reordering these parameters without changing the call in bind to match would compile and
   * silently swap widgets.
   */
  private FragmentSS400PNL10DisplaySettingsBinding(@NonNull ScrollView rootView,
      @NonNull Button btDisplayLimitsTable, @NonNull CheckBox cbEnableRotarySwitch,
      @NonNull CheckBox cbMaximumDisplaySpeed, @NonNull CheckBox cbSpeedLimit,
      @NonNull ConstraintLayout clDisplayOptions, @NonNull ConstraintLayout clDisplaySpeed,
      @NonNull ConstraintLayout clEnableRotarySwitch, @NonNull ConstraintLayout clLimitField,
      @NonNull ConstraintLayout clSpeedUnits, @NonNull ConstraintLayout clStrobeOptions,
      @NonNull EditText etMaximumDisplaySpeed, @NonNull EditText etMinimumDisplaySpeed,
      @NonNull EditText etRotarySwitchSpeedIncrement, @NonNull EditText etSpeedLimit,
      @NonNull EditText etTestRotarySwitchPosition, @NonNull RangeSlider rangeSlider,
      @NonNull RadioButton rbAdjustLimits, @NonNull RadioButton rbBatteryOptimized,
      @NonNull RadioButton rbBlinkStrobe, @NonNull RadioButton rbBrightnessOptimized,
      @NonNull RadioButton rbCheckLimits, @NonNull RadioButton rbDoNotBlinkStrobe,
      @NonNull RadioButton rbShiftAllLimits, @NonNull RadioButton rbShiftOnlyMinDisplay,
      @NonNull RadioGroup rgDisplayOptions, @NonNull RadioGroup rgLimitsSetup,
      @NonNull RadioGroup rgRotarySwitchOptions, @NonNull RadioGroup rgStrobeStyle,
      @NonNull ScrollView svMain, @NonNull TextView tvDisplayOptions,
      @NonNull TextView tvDisplaySetup, @NonNull TextView tvDisplaySpeed,
      @NonNull TextView tvFlashStrobeAbove, @NonNull TextView tvMaximumDisplaySpeed,
      @NonNull TextView tvMinimumDisplaySpeed, @NonNull TextView tvRotarySwitchSpeedIncrement,
      @NonNull TextView tvSpeedLimit, @NonNull TextView tvStrobeOptions,
      @NonNull TextView tvStrobeStyle, @NonNull TextView tvTestRotarySwitchPosition) {
    this.rootView = rootView;
    this.btDisplayLimitsTable = btDisplayLimitsTable;
    this.cbEnableRotarySwitch = cbEnableRotarySwitch;
    this.cbMaximumDisplaySpeed = cbMaximumDisplaySpeed;
    this.cbSpeedLimit = cbSpeedLimit;
    this.clDisplayOptions = clDisplayOptions;
    this.clDisplaySpeed = clDisplaySpeed;
    this.clEnableRotarySwitch = clEnableRotarySwitch;
    this.clLimitField = clLimitField;
    this.clSpeedUnits = clSpeedUnits;
    this.clStrobeOptions = clStrobeOptions;
    this.etMaximumDisplaySpeed = etMaximumDisplaySpeed;
    this.etMinimumDisplaySpeed = etMinimumDisplaySpeed;
    this.etRotarySwitchSpeedIncrement = etRotarySwitchSpeedIncrement;
    this.etSpeedLimit = etSpeedLimit;
    this.etTestRotarySwitchPosition = etTestRotarySwitchPosition;
    this.rangeSlider = rangeSlider;
    this.rbAdjustLimits = rbAdjustLimits;
    this.rbBatteryOptimized = rbBatteryOptimized;
    this.rbBlinkStrobe = rbBlinkStrobe;
    this.rbBrightnessOptimized = rbBrightnessOptimized;
    this.rbCheckLimits = rbCheckLimits;
    this.rbDoNotBlinkStrobe = rbDoNotBlinkStrobe;
    this.rbShiftAllLimits = rbShiftAllLimits;
    this.rbShiftOnlyMinDisplay = rbShiftOnlyMinDisplay;
    this.rgDisplayOptions = rgDisplayOptions;
    this.rgLimitsSetup = rgLimitsSetup;
    this.rgRotarySwitchOptions = rgRotarySwitchOptions;
    this.rgStrobeStyle = rgStrobeStyle;
    this.svMain = svMain;
    this.tvDisplayOptions = tvDisplayOptions;
    this.tvDisplaySetup = tvDisplaySetup;
    this.tvDisplaySpeed = tvDisplaySpeed;
    this.tvFlashStrobeAbove = tvFlashStrobeAbove;
    this.tvMaximumDisplaySpeed = tvMaximumDisplaySpeed;
    this.tvMinimumDisplaySpeed = tvMinimumDisplaySpeed;
    this.tvRotarySwitchSpeedIncrement = tvRotarySwitchSpeedIncrement;
    this.tvSpeedLimit = tvSpeedLimit;
    this.tvStrobeOptions = tvStrobeOptions;
    this.tvStrobeStyle = tvStrobeStyle;
    this.tvTestRotarySwitchPosition = tvTestRotarySwitchPosition;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Meets the ViewBinding contract by returning the stored root; no lookup or check happens
    // here.
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached to any hierarchy; the caller must add it.
   */
  @NonNull
  public static FragmentSS400PNL10DisplaySettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a parent, the parent only supplies layout parameters during inflation. Attaching happens
   * afterwards, and only if requested, and bind runs on the new root either way. If attachToParent
   * is true, parent must be non-null, because parent.addView is called on it directly.
   */
  @NonNull
  public static FragmentSS400PNL10DisplaySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_s_s400_p_n_l10_display_settings, parent, false);
    // Attaching by hand keeps root as the layout's own root; with attachToRoot set to true,
    // LayoutInflater would return the parent instead, and bind would then cast the wrong view.
    if (attachToParent) {
      parent.addView(root);
    }
    // Because bind checks the whole tree, a layout change that drops a required id shows up here
    // at inflation time as a NullPointerException.
    return bind(root);
  }

  /**
   * Looks up each required id under rootView in a fixed order and stops at the first one that
   * comes back null. The variable id always holds the id being tried, so after leaving the labeled
   * block it names the missing view. For example, if both cb_speed_limit and tv_speed_limit were
   * absent, the cb_speed_limit check comes first, so the error names only that id. Each result is
   * cast to its declared type, so an id on a view of another class throws ClassCastException
   * rather than the missing-view error.
   */
  @NonNull
  public static FragmentSS400PNL10DisplaySettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed check breaks out of this labeled block to the error path below; only a full
    // pass reaches the return inside it.
    missingId: {
      id = R.id.bt_display_limits_table;
      // The lookup searches the views under rootView; a null here, as at every later check, skips
      // all remaining lookups.
      Button btDisplayLimitsTable = ViewBindings.findChildViewById(rootView, id);
      if (btDisplayLimitsTable == null) {
        break missingId;
      }

      id = R.id.cb_enable_rotary_switch;
      CheckBox cbEnableRotarySwitch = ViewBindings.findChildViewById(rootView, id);
      if (cbEnableRotarySwitch == null) {
        break missingId;
      }

      id = R.id.cb_maximum_display_speed;
      CheckBox cbMaximumDisplaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (cbMaximumDisplaySpeed == null) {
        break missingId;
      }

      id = R.id.cb_speed_limit;
      CheckBox cbSpeedLimit = ViewBindings.findChildViewById(rootView, id);
      if (cbSpeedLimit == null) {
        break missingId;
      }

      id = R.id.cl_display_options;
      ConstraintLayout clDisplayOptions = ViewBindings.findChildViewById(rootView, id);
      if (clDisplayOptions == null) {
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

      id = R.id.cl_strobe_options;
      ConstraintLayout clStrobeOptions = ViewBindings.findChildViewById(rootView, id);
      if (clStrobeOptions == null) {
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

      id = R.id.rb_battery_optimized;
      RadioButton rbBatteryOptimized = ViewBindings.findChildViewById(rootView, id);
      if (rbBatteryOptimized == null) {
        break missingId;
      }

      id = R.id.rb_blink_strobe;
      RadioButton rbBlinkStrobe = ViewBindings.findChildViewById(rootView, id);
      if (rbBlinkStrobe == null) {
        break missingId;
      }

      id = R.id.rb_brightness_optimized;
      RadioButton rbBrightnessOptimized = ViewBindings.findChildViewById(rootView, id);
      if (rbBrightnessOptimized == null) {
        break missingId;
      }

      id = R.id.rb_check_limits;
      RadioButton rbCheckLimits = ViewBindings.findChildViewById(rootView, id);
      if (rbCheckLimits == null) {
        break missingId;
      }

      id = R.id.rb_do_not_blink_strobe;
      RadioButton rbDoNotBlinkStrobe = ViewBindings.findChildViewById(rootView, id);
      if (rbDoNotBlinkStrobe == null) {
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

      id = R.id.rg_display_options;
      RadioGroup rgDisplayOptions = ViewBindings.findChildViewById(rootView, id);
      if (rgDisplayOptions == null) {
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

      id = R.id.rg_strobe_style;
      RadioGroup rgStrobeStyle = ViewBindings.findChildViewById(rootView, id);
      if (rgStrobeStyle == null) {
        break missingId;
      }

      // The ScrollView is the root itself, not a descendant, so it needs no lookup or null check;
      // the cast throws ClassCastException if the layout's root is some other type.
      ScrollView svMain = (ScrollView) rootView;

      id = R.id.tv_display_options;
      TextView tvDisplayOptions = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayOptions == null) {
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

      id = R.id.tv_flash_strobe_above;
      TextView tvFlashStrobeAbove = ViewBindings.findChildViewById(rootView, id);
      if (tvFlashStrobeAbove == null) {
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

      id = R.id.tv_strobe_options;
      TextView tvStrobeOptions = ViewBindings.findChildViewById(rootView, id);
      if (tvStrobeOptions == null) {
        break missingId;
      }

      id = R.id.tv_strobe_style;
      TextView tvStrobeStyle = ViewBindings.findChildViewById(rootView, id);
      if (tvStrobeStyle == null) {
        break missingId;
      }

      id = R.id.tv_test_rotary_switch_position;
      TextView tvTestRotarySwitchPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvTestRotarySwitchPosition == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the arguments must follow the constructor's
      // parameter order exactly.
      return new FragmentSS400PNL10DisplaySettingsBinding((ScrollView) rootView,
          btDisplayLimitsTable, cbEnableRotarySwitch, cbMaximumDisplaySpeed, cbSpeedLimit,
          clDisplayOptions, clDisplaySpeed, clEnableRotarySwitch, clLimitField, clSpeedUnits,
          clStrobeOptions, etMaximumDisplaySpeed, etMinimumDisplaySpeed,
          etRotarySwitchSpeedIncrement, etSpeedLimit, etTestRotarySwitchPosition, rangeSlider,
          rbAdjustLimits, rbBatteryOptimized, rbBlinkStrobe, rbBrightnessOptimized, rbCheckLimits,
          rbDoNotBlinkStrobe, rbShiftAllLimits, rbShiftOnlyMinDisplay, rgDisplayOptions,
          rgLimitsSetup, rgRotarySwitchOptions, rgStrobeStyle, svMain, tvDisplayOptions,
          tvDisplaySetup, tvDisplaySpeed, tvFlashStrobeAbove, tvMaximumDisplaySpeed,
          tvMinimumDisplaySpeed, tvRotarySwitchSpeedIncrement, tvSpeedLimit, tvStrobeOptions,
          tvStrobeStyle, tvTestRotarySwitchPosition);
    }
    // Turns the numeric id left in id into its full resource name of the form package:type/entry,
    // so the message tells which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means a caller never gets an instance with some
    // fields unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
