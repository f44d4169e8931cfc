/*
 * Binds the views of fragment_d_r600_hardware_i_o_config. inflate builds the layout and passes its
 * root to bind. bind looks up every required child by id, one after another. Only if all of them
 * are present does it hand them, with the ScrollView root, to the private constructor. Fields,
 * constructor parameters and lookups all follow the alphabetical order of the ids, ignoring case,
 * from bt_88_test to tv_power_down. Each field's name is the camel-cased form of its id.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

/**
 * Binds fragment_d_r600_hardware_i_o_config, whose root is a ScrollView. All 52 child fields are
 * set before the constructor returns.
 */
public final class FragmentDR600HardwareIOConfigBinding implements ViewBinding {
  /**
   * The ScrollView root that getRoot returns; bind casts the view it is given to this type.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Set from the lookup of bt_88_test. Every field below comes from the id whose camel-cased form
   * is its name.
   */
  @NonNull
  public final Button bt88Test;

  @NonNull
  public final Button btLedDriverCalibrate;

  @NonNull
  public final Button btLedFf;

  @NonNull
  public final Button btReadSupplyVoltage;

  @NonNull
  public final CheckBox cbActiveHigh;

  /**
   * The fields ending in 2 are separate views with ids of their own, here cb_active_high_2. Each
   * is looked up independently of its unnumbered counterpart.
   */
  @NonNull
  public final CheckBox cbActiveHigh2;

  @NonNull
  public final CheckBox cbEnableBlink;

  @NonNull
  public final CheckBox cbEnableBlink2;

  @NonNull
  public final CheckBox cbEnableShutdown;

  @NonNull
  public final CheckBox cbEnableStrobeFlashing;

  @NonNull
  public final CheckBox cbHeartBeatLed;

  @NonNull
  public final CheckBox cbPnl18OneDigit;

  @NonNull
  public final CheckBox cbShowGUI;

  /**
   * bind types the cl_ ids as ConstraintLayout, so the view behind each of those ids must be one.
   */
  @NonNull
  public final ConstraintLayout clBlinkMode;

  @NonNull
  public final ConstraintLayout clBlinkMode2;

  @NonNull
  public final ConstraintLayout clBlinkPhase;

  @NonNull
  public final ConstraintLayout clBlinkPhase2;

  @NonNull
  public final ConstraintLayout clExternalLightSensor;

  @NonNull
  public final ConstraintLayout clFrequency;

  @NonNull
  public final ConstraintLayout clLedDriverCalibrate;

  @NonNull
  public final ConstraintLayout clPnl18OneDigit;

  @NonNull
  public final ConstraintLayout clRS232Interface;

  @NonNull
  public final ConstraintLayout clStrobeFlashing;

  @NonNull
  public final ConstraintLayout clTestLed;

  @NonNull
  public final ConstraintLayout clViewRotarySwitchSetup;

  @NonNull
  public final EditText etBrightness;

  @NonNull
  public final EditText etOutputHoldTime;

  /**
   * This field has no type prefix because its id is input_voltage_value. The alphabetical ordering
   * therefore places it between the et_ and rb_ fields.
   */
  @NonNull
  public final TextView inputVoltageValue;

  @NonNull
  public final RadioButton rbAlwaysOn;

  @NonNull
  public final RadioButton rbAuxRsDisable;

  @NonNull
  public final RadioButton rbAuxRsEnable;

  @NonNull
  public final RadioButton rbCableDetect;

  @NonNull
  public final RadioButton rbOnBoardSensor;

  @NonNull
  public final RadioButton rbOptionA;

  @NonNull
  public final RadioButton rbOptionB;

  @NonNull
  public final RadioButton rbOptionC;

  @NonNull
  public final RadioButton rbPhotoResistor;

  /**
   * Built from the id rg_AUXRS232_interface_enable_mode, keeping its capital letters.
   */
  @NonNull
  public final RadioGroup rgAUXRS232InterfaceEnableMode;

  @NonNull
  public final RadioGroup rgExternalLightSensor;

  @NonNull
  public final RadioGroup rgFrequency;

  @NonNull
  public final RadioGroup rgRS232InterfaceEnableMode;

  @NonNull
  public final Spinner spBlinkMode;

  @NonNull
  public final Spinner spBlinkMode2;

  @NonNull
  public final Spinner spBlinkPhase;

  @NonNull
  public final Spinner spBlinkPhase2;

  @NonNull
  public final Spinner spTriggerDirection;

  @NonNull
  public final Spinner spTriggerDirection2;

  @NonNull
  public final Spinner spTriggerEvent;

  @NonNull
  public final Spinner spTriggerEvent2;

  @NonNull
  public final TextView tvAmbientTemperatureValue;

  @NonNull
  public final TextView tvCalibrateStatus;

  @NonNull
  public final TextView tvPowerDown;

  /**
   * Parameters run in the same order as the fields. Many neighbours share a type, such as the nine
   * check boxes in a row, so a swapped argument would still compile but bind the wrong view.
   */
  private FragmentDR600HardwareIOConfigBinding(@NonNull ScrollView rootView,
      @NonNull Button bt88Test, @NonNull Button btLedDriverCalibrate, @NonNull Button btLedFf,
      @NonNull Button btReadSupplyVoltage, @NonNull CheckBox cbActiveHigh,
      @NonNull CheckBox cbActiveHigh2, @NonNull CheckBox cbEnableBlink,
      @NonNull CheckBox cbEnableBlink2, @NonNull CheckBox cbEnableShutdown,
      @NonNull CheckBox cbEnableStrobeFlashing, @NonNull CheckBox cbHeartBeatLed,
      @NonNull CheckBox cbPnl18OneDigit, @NonNull CheckBox cbShowGUI,
      @NonNull ConstraintLayout clBlinkMode, @NonNull ConstraintLayout clBlinkMode2,
      @NonNull ConstraintLayout clBlinkPhase, @NonNull ConstraintLayout clBlinkPhase2,
      @NonNull ConstraintLayout clExternalLightSensor, @NonNull ConstraintLayout clFrequency,
      @NonNull ConstraintLayout clLedDriverCalibrate, @NonNull ConstraintLayout clPnl18OneDigit,
      @NonNull ConstraintLayout clRS232Interface, @NonNull ConstraintLayout clStrobeFlashing,
      @NonNull ConstraintLayout clTestLed, @NonNull ConstraintLayout clViewRotarySwitchSetup,
      @NonNull EditText etBrightness, @NonNull EditText etOutputHoldTime,
      @NonNull TextView inputVoltageValue, @NonNull RadioButton rbAlwaysOn,
      @NonNull RadioButton rbAuxRsDisable, @NonNull RadioButton rbAuxRsEnable,
      @NonNull RadioButton rbCableDetect, @NonNull RadioButton rbOnBoardSensor,
      @NonNull RadioButton rbOptionA, @NonNull RadioButton rbOptionB,
      @NonNull RadioButton rbOptionC, @NonNull RadioButton rbPhotoResistor,
      @NonNull RadioGroup rgAUXRS232InterfaceEnableMode, @NonNull RadioGroup rgExternalLightSensor,
      @NonNull RadioGroup rgFrequency, @NonNull RadioGroup rgRS232InterfaceEnableMode,
      @NonNull Spinner spBlinkMode, @NonNull Spinner spBlinkMode2, @NonNull Spinner spBlinkPhase,
      @NonNull Spinner spBlinkPhase2, @NonNull Spinner spTriggerDirection,
      @NonNull Spinner spTriggerDirection2, @NonNull Spinner spTriggerEvent,
      @NonNull Spinner spTriggerEvent2, @NonNull TextView tvAmbientTemperatureValue,
      @NonNull TextView tvCalibrateStatus, @NonNull TextView tvPowerDown) {
    // Only bind calls this constructor, and only after every lookup has returned non-null.
    this.rootView = rootView;
    this.bt88Test = bt88Test;
    this.btLedDriverCalibrate = btLedDriverCalibrate;
    this.btLedFf = btLedFf;
    this.btReadSupplyVoltage = btReadSupplyVoltage;
    this.cbActiveHigh = cbActiveHigh;
    this.cbActiveHigh2 = cbActiveHigh2;
    this.cbEnableBlink = cbEnableBlink;
    this.cbEnableBlink2 = cbEnableBlink2;
    this.cbEnableShutdown = cbEnableShutdown;
    this.cbEnableStrobeFlashing = cbEnableStrobeFlashing;
    this.cbHeartBeatLed = cbHeartBeatLed;
    this.cbPnl18OneDigit = cbPnl18OneDigit;
    this.cbShowGUI = cbShowGUI;
    this.clBlinkMode = clBlinkMode;
    this.clBlinkMode2 = clBlinkMode2;
    this.clBlinkPhase = clBlinkPhase;
    this.clBlinkPhase2 = clBlinkPhase2;
    this.clExternalLightSensor = clExternalLightSensor;
    this.clFrequency = clFrequency;
    this.clLedDriverCalibrate = clLedDriverCalibrate;
    this.clPnl18OneDigit = clPnl18OneDigit;
    this.clRS232Interface = clRS232Interface;
    this.clStrobeFlashing = clStrobeFlashing;
    this.clTestLed = clTestLed;
    this.clViewRotarySwitchSetup = clViewRotarySwitchSetup;
    this.etBrightness = etBrightness;
    this.etOutputHoldTime = etOutputHoldTime;
    this.inputVoltageValue = inputVoltageValue;
    this.rbAlwaysOn = rbAlwaysOn;
    this.rbAuxRsDisable = rbAuxRsDisable;
    this.rbAuxRsEnable = rbAuxRsEnable;
    this.rbCableDetect = rbCableDetect;
    this.rbOnBoardSensor = rbOnBoardSensor;
    this.rbOptionA = rbOptionA;
    this.rbOptionB = rbOptionB;
    this.rbOptionC = rbOptionC;
    this.rbPhotoResistor = rbPhotoResistor;
    this.rgAUXRS232InterfaceEnableMode = rgAUXRS232InterfaceEnableMode;
    this.rgExternalLightSensor = rgExternalLightSensor;
    this.rgFrequency = rgFrequency;
    this.rgRS232InterfaceEnableMode = rgRS232InterfaceEnableMode;
    this.spBlinkMode = spBlinkMode;
    this.spBlinkMode2 = spBlinkMode2;
    this.spBlinkPhase = spBlinkPhase;
    this.spBlinkPhase2 = spBlinkPhase2;
    this.spTriggerDirection = spTriggerDirection;
    this.spTriggerDirection2 = spTriggerDirection2;
    this.spTriggerEvent = spTriggerEvent;
    this.spTriggerEvent2 = spTriggerEvent2;
    this.tvAmbientTemperatureValue = tvAmbientTemperatureValue;
    this.tvCalibrateStatus = tvCalibrateStatus;
    this.tvPowerDown = tvPowerDown;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView itself, so callers get the root's own type without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentDR600HardwareIOConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDR600HardwareIOConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root that bind expects, even when
    // a parent is given for layout params.
    View root = inflater.inflate(R.layout.fragment_d_r600_hardware_i_o_config, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDR600HardwareIOConfigBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.bt_88_test;
      // findChildViewById is generic over the target type. A view with this id but a different
      // class throws ClassCastException on assignment instead of coming back as null.
      Button bt88Test = ViewBindings.findChildViewById(rootView, id);
      if (bt88Test == null) {
        break missingId;
      }

      id = R.id.bt_led_driver_calibrate;
      Button btLedDriverCalibrate = ViewBindings.findChildViewById(rootView, id);
      if (btLedDriverCalibrate == null) {
        break missingId;
      }

      id = R.id.bt_led_ff;
      Button btLedFf = ViewBindings.findChildViewById(rootView, id);
      if (btLedFf == null) {
        break missingId;
      }

      id = R.id.bt_read_supply_voltage;
      Button btReadSupplyVoltage = ViewBindings.findChildViewById(rootView, id);
      if (btReadSupplyVoltage == null) {
        break missingId;
      }

      id = R.id.cb_active_high;
      CheckBox cbActiveHigh = ViewBindings.findChildViewById(rootView, id);
      if (cbActiveHigh == null) {
        break missingId;
      }

      id = R.id.cb_active_high_2;
      CheckBox cbActiveHigh2 = ViewBindings.findChildViewById(rootView, id);
      if (cbActiveHigh2 == null) {
        break missingId;
      }

      id = R.id.cb_enable_blink;
      CheckBox cbEnableBlink = ViewBindings.findChildViewById(rootView, id);
      if (cbEnableBlink == null) {
        break missingId;
      }

      id = R.id.cb_enable_blink_2;
      CheckBox cbEnableBlink2 = ViewBindings.findChildViewById(rootView, id);
      if (cbEnableBlink2 == null) {
        break missingId;
      }

      id = R.id.cb_enable_shutdown;
      CheckBox cbEnableShutdown = ViewBindings.findChildViewById(rootView, id);
      if (cbEnableShutdown == null) {
        break missingId;
      }

      id = R.id.cb_enable_strobe_flashing;
      CheckBox cbEnableStrobeFlashing = ViewBindings.findChildViewById(rootView, id);
      if (cbEnableStrobeFlashing == null) {
        break missingId;
      }

      id = R.id.cb_heart_beat_led;
      CheckBox cbHeartBeatLed = ViewBindings.findChildViewById(rootView, id);
      if (cbHeartBeatLed == null) {
        break missingId;
      }

      id = R.id.cb_pnl_18_one_digit;
      CheckBox cbPnl18OneDigit = ViewBindings.findChildViewById(rootView, id);
      if (cbPnl18OneDigit == null) {
        break missingId;
      }

      // The id cb_show_GUI keeps its capital letters, so the R field must match the layout id
      // exactly.
      id = R.id.cb_show_GUI;
      CheckBox cbShowGUI = ViewBindings.findChildViewById(rootView, id);
      if (cbShowGUI == null) {
        break missingId;
      }

      id = R.id.cl_blink_mode;
      ConstraintLayout clBlinkMode = ViewBindings.findChildViewById(rootView, id);
      if (clBlinkMode == null) {
        break missingId;
      }

      id = R.id.cl_blink_mode_2;
      ConstraintLayout clBlinkMode2 = ViewBindings.findChildViewById(rootView, id);
      if (clBlinkMode2 == null) {
        break missingId;
      }

      id = R.id.cl_blink_phase;
      ConstraintLayout clBlinkPhase = ViewBindings.findChildViewById(rootView, id);
      if (clBlinkPhase == null) {
        break missingId;
      }

      id = R.id.cl_blink_phase_2;
      ConstraintLayout clBlinkPhase2 = ViewBindings.findChildViewById(rootView, id);
      if (clBlinkPhase2 == null) {
        break missingId;
      }

      id = R.id.cl_external_light_sensor;
      ConstraintLayout clExternalLightSensor = ViewBindings.findChildViewById(rootView, id);
      if (clExternalLightSensor == null) {
        break missingId;
      }

      id = R.id.cl_frequency;
      ConstraintLayout clFrequency = ViewBindings.findChildViewById(rootView, id);
      if (clFrequency == null) {
        break missingId;
      }

      id = R.id.cl_led_driver_calibrate;
      ConstraintLayout clLedDriverCalibrate = ViewBindings.findChildViewById(rootView, id);
      if (clLedDriverCalibrate == null) {
        break missingId;
      }

      id = R.id.cl_pnl_18_one_digit;
      ConstraintLayout clPnl18OneDigit = ViewBindings.findChildViewById(rootView, id);
      if (clPnl18OneDigit == null) {
        break missingId;
      }

      id = R.id.cl_RS232_interface;
      ConstraintLayout clRS232Interface = ViewBindings.findChildViewById(rootView, id);
      if (clRS232Interface == null) {
        break missingId;
      }

      id = R.id.cl_strobe_flashing;
      ConstraintLayout clStrobeFlashing = ViewBindings.findChildViewById(rootView, id);
      if (clStrobeFlashing == null) {
        break missingId;
      }

      id = R.id.cl_test_led;
      ConstraintLayout clTestLed = ViewBindings.findChildViewById(rootView, id);
      if (clTestLed == null) {
        break missingId;
      }

      id = R.id.cl_view_rotary_switch_setup;
      ConstraintLayout clViewRotarySwitchSetup = ViewBindings.findChildViewById(rootView, id);
      if (clViewRotarySwitchSetup == null) {
        break missingId;
      }

      id = R.id.et_brightness;
      EditText etBrightness = ViewBindings.findChildViewById(rootView, id);
      if (etBrightness == null) {
        break missingId;
      }

      id = R.id.et_output_hold_time;
      EditText etOutputHoldTime = ViewBindings.findChildViewById(rootView, id);
      if (etOutputHoldTime == null) {
        break missingId;
      }

      id = R.id.input_voltage_value;
      TextView inputVoltageValue = ViewBindings.findChildViewById(rootView, id);
      if (inputVoltageValue == null) {
        break missingId;
      }

      id = R.id.rb_always_on;
      RadioButton rbAlwaysOn = ViewBindings.findChildViewById(rootView, id);
      if (rbAlwaysOn == null) {
        break missingId;
      }

      id = R.id.rb_aux_rs_disable;
      RadioButton rbAuxRsDisable = ViewBindings.findChildViewById(rootView, id);
      if (rbAuxRsDisable == null) {
        break missingId;
      }

      id = R.id.rb_aux_rs_enable;
      RadioButton rbAuxRsEnable = ViewBindings.findChildViewById(rootView, id);
      if (rbAuxRsEnable == null) {
        break missingId;
      }

      id = R.id.rb_cable_detect;
      RadioButton rbCableDetect = ViewBindings.findChildViewById(rootView, id);
      if (rbCableDetect == null) {
        break missingId;
      }

      id = R.id.rb_on_board_sensor;
      RadioButton rbOnBoardSensor = ViewBindings.findChildViewById(rootView, id);
      if (rbOnBoardSensor == null) {
        break missingId;
      }

      id = R.id.rb_option_a;
      RadioButton rbOptionA = ViewBindings.findChildViewById(rootView, id);
      if (rbOptionA == null) {
        break missingId;
      }

      id = R.id.rb_option_b;
      RadioButton rbOptionB = ViewBindings.findChildViewById(rootView, id);
      if (rbOptionB == null) {
        break missingId;
      }

      id = R.id.rb_option_c;
      RadioButton rbOptionC = ViewBindings.findChildViewById(rootView, id);
      if (rbOptionC == null) {
        break missingId;
      }

      id = R.id.rb_photo_resistor;
      RadioButton rbPhotoResistor = ViewBindings.findChildViewById(rootView, id);
      if (rbPhotoResistor == null) {
        break missingId;
      }

      id = R.id.rg_AUXRS232_interface_enable_mode;
      RadioGroup rgAUXRS232InterfaceEnableMode = ViewBindings.findChildViewById(rootView, id);
      if (rgAUXRS232InterfaceEnableMode == null) {
        break missingId;
      }

      id = R.id.rg_external_light_sensor;
      RadioGroup rgExternalLightSensor = ViewBindings.findChildViewById(rootView, id);
      if (rgExternalLightSensor == null) {
        break missingId;
      }

      id = R.id.rg_frequency;
      RadioGroup rgFrequency = ViewBindings.findChildViewById(rootView, id);
      if (rgFrequency == null) {
        break missingId;
      }

      id = R.id.rg_RS232_interface_enable_mode;
      RadioGroup rgRS232InterfaceEnableMode = ViewBindings.findChildViewById(rootView, id);
      if (rgRS232InterfaceEnableMode == null) {
        break missingId;
      }

      id = R.id.sp_blink_mode;
      Spinner spBlinkMode = ViewBindings.findChildViewById(rootView, id);
      if (spBlinkMode == null) {
        break missingId;
      }

      id = R.id.sp_blink_mode_2;
      // Each _2 lookup is checked on its own: a missing sp_blink_mode_2 fails binding even when
      // sp_blink_mode was found.
      Spinner spBlinkMode2 = ViewBindings.findChildViewById(rootView, id);
      if (spBlinkMode2 == null) {
        break missingId;
      }

      id = R.id.sp_blink_phase;
      Spinner spBlinkPhase = ViewBindings.findChildViewById(rootView, id);
      if (spBlinkPhase == null) {
        break missingId;
      }

      id = R.id.sp_blink_phase_2;
      Spinner spBlinkPhase2 = ViewBindings.findChildViewById(rootView, id);
      if (spBlinkPhase2 == null) {
        break missingId;
      }

      id = R.id.sp_trigger_direction;
      Spinner spTriggerDirection = ViewBindings.findChildViewById(rootView, id);
      if (spTriggerDirection == null) {
        break missingId;
      }

      id = R.id.sp_trigger_direction_2;
      Spinner spTriggerDirection2 = ViewBindings.findChildViewById(rootView, id);
      if (spTriggerDirection2 == null) {
        break missingId;
      }

      id = R.id.sp_trigger_event;
      Spinner spTriggerEvent = ViewBindings.findChildViewById(rootView, id);
      if (spTriggerEvent == null) {
        break missingId;
      }

      id = R.id.sp_trigger_event_2;
      Spinner spTriggerEvent2 = ViewBindings.findChildViewById(rootView, id);
      if (spTriggerEvent2 == null) {
        break missingId;
      }

      id = R.id.tv_ambient_temperature_value;
      TextView tvAmbientTemperatureValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAmbientTemperatureValue == null) {
        break missingId;
      }

      id = R.id.tv_calibrate_status;
      TextView tvCalibrateStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCalibrateStatus == null) {
        break missingId;
      }

      id = R.id.tv_power_down;
      // Passing this last check means every lookup succeeded, so the constructor below receives no
      // nulls.
      TextView tvPowerDown = ViewBindings.findChildViewById(rootView, id);
      if (tvPowerDown == null) {
        break missingId;
      }

      // The cast assumes rootView is the layout's ScrollView root; any other type throws
      // ClassCastException.
      return new FragmentDR600HardwareIOConfigBinding((ScrollView) rootView, bt88Test,
          btLedDriverCalibrate, btLedFf, btReadSupplyVoltage, cbActiveHigh, cbActiveHigh2,
          cbEnableBlink, cbEnableBlink2, cbEnableShutdown, cbEnableStrobeFlashing, cbHeartBeatLed,
          cbPnl18OneDigit, cbShowGUI, clBlinkMode, clBlinkMode2, clBlinkPhase, clBlinkPhase2,
          clExternalLightSensor, clFrequency, clLedDriverCalibrate, clPnl18OneDigit,
          clRS232Interface, clStrobeFlashing, clTestLed, clViewRotarySwitchSetup, etBrightness,
          etOutputHoldTime, inputVoltageValue, rbAlwaysOn, rbAuxRsDisable, rbAuxRsEnable,
          rbCableDetect, rbOnBoardSensor, rbOptionA, rbOptionB, rbOptionC, rbPhotoResistor,
          rgAUXRS232InterfaceEnableMode, rgExternalLightSensor, rgFrequency,
          rgRS232InterfaceEnableMode, spBlinkMode, spBlinkMode2, spBlinkPhase, spBlinkPhase2,
          spTriggerDirection, spTriggerDirection2, spTriggerEvent, spTriggerEvent2,
          tvAmbientTemperatureValue, tvCalibrateStatus, tvPowerDown);
    }
    // If every view through cb_enable_blink is found but cb_enable_blink_2 is absent, id still
    // holds R.id.cb_enable_blink_2, and the message ends with its name, of the form
    // package:id/cb_enable_blink_2.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate need no null check. A
    // layout edit that drops or renames one of these ids shows up here at runtime.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
