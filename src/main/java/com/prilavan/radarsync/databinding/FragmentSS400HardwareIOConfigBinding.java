/*
 * Turns the fragment_s_s400_hardware_i_o_config layout into an object holding typed references to
 * 41 of its views plus the ScrollView root. Both inflate overloads build the tree and pass it to
 * bind, which checks each id under the root in turn and stops at the first missing one. Only a
 * complete set of lookups reaches the private constructor, so no instance holds a null view. Many
 * controls come in pairs, an unsuffixed one and a second whose id ends in 2, and each member of a
 * pair is a separate, independent field.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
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
 * Binds fragment_s_s400_hardware_i_o_config, whose root is a ScrollView. Each field is a view with
 * an id in that layout; all are set before the constructor returns.
 */
public final class FragmentSS400HardwareIOConfigBinding implements ViewBinding {
  /**
   * Same object bind received, cast to ScrollView; getRoot returns it with that type, so callers
   * can use scrolling methods without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Bound to R.id.bt_88_test; this class sets no click listener on it or on either of the other
   * two buttons.
   */
  @NonNull
  public final Button bt88Test;

  @NonNull
  public final Button btLedFf;

  @NonNull
  public final Button btReadSupplyVoltage;

  /**
   * Paired with cbActiveHigh2, whose id is cb_active_high_2; every pair in this layout except the
   * PMW one names its second member by adding _2, as with the blink checkboxes and all the spinner
   * pairs.
   */
  @NonNull
  public final CheckBox cbActiveHigh;

  @NonNull
  public final CheckBox cbActiveHigh2;

  @NonNull
  public final CheckBox cbEnableBlink;

  @NonNull
  public final CheckBox cbEnableBlink2;

  /**
   * Its partner's id is cb_enable_PMW2, with no underscore before the 2 and uppercase PMW, unlike
   * the other pairs; the R.id names must match those spellings exactly.
   */
  @NonNull
  public final CheckBox cbEnablePMW;

  @NonNull
  public final CheckBox cbEnablePMW2;

  @NonNull
  public final CheckBox cbEnableShutdown;

  @NonNull
  public final CheckBox cbMicrowaveTransmitter;

  /**
   * Bound to R.id.cb_show_GUI, whose uppercase segment is kept in the constant name.
   */
  @NonNull
  public final CheckBox cbShowGUI;

  /**
   * The six ConstraintLayout fields hold the containers themselves. bind searches the whole tree
   * under rootView for each id, so a child control is found whether or not it sits inside one of
   * these.
   */
  @NonNull
  public final ConstraintLayout clExternalLightSensor;

  @NonNull
  public final ConstraintLayout clPnl10ConnectorOption;

  /**
   * Id is cl_RS232_interface_enable_mode, uppercase RS232 included.
   */
  @NonNull
  public final ConstraintLayout clRS232InterfaceEnableMode;

  @NonNull
  public final ConstraintLayout clTestLed;

  @NonNull
  public final ConstraintLayout clTriggerOutputConfiguration;

  @NonNull
  public final ConstraintLayout clViewRotarySwitchSetup;

  /**
   * etBrightness and etOutputHoldTime only hold the views; no input type, range or parsing is
   * applied in this class.
   */
  @NonNull
  public final EditText etBrightness;

  @NonNull
  public final EditText etOutputHoldTime;

  /**
   * Its id, input_voltage_value, has no widget prefix, so the field has none either; it is a
   * TextView placed between the EditText and RadioButton fields because its id sorts between et_
   * and rb_.
   */
  @NonNull
  public final TextView inputVoltageValue;

  /**
   * Bound to R.id.rb_3rd_digit. The six radio buttons are looked up individually; nothing here
   * places them in groups or links their checked states.
   */
  @NonNull
  public final RadioButton rb3rdDigit;

  @NonNull
  public final RadioButton rbAlwaysOn;

  @NonNull
  public final RadioButton rbCableDetect;

  @NonNull
  public final RadioButton rbLightSensorIc;

  @NonNull
  public final RadioButton rbPhotoResistor;

  @NonNull
  public final RadioButton rbTriggerGreater;

  /**
   * Each blink and trigger spinner has a partner ending in 2; this class sets no adapter or
   * selection on any of the eight.
   */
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

  /**
   * tvAmbientTemperature and tvAmbientTemperatureValue are separate lookups; a layout with only
   * one of the two fails bind.
   */
  @NonNull
  public final TextView tvAmbientTemperature;

  @NonNull
  public final TextView tvAmbientTemperatureValue;

  @NonNull
  public final TextView tvInputVoltage;

  @NonNull
  public final TextView tvMicrowaveTransmitter;

  @NonNull
  public final TextView tvSupplyVoltage;

  @NonNull
  public final TextView tvTriggerOutputConfiguration;

  /**
   * Private, so bind is the only way to create an instance, and every argument has passed its null
   * check before it gets here.
   */
  private FragmentSS400HardwareIOConfigBinding(@NonNull ScrollView rootView,
      @NonNull Button bt88Test, @NonNull Button btLedFf, @NonNull Button btReadSupplyVoltage,
      @NonNull CheckBox cbActiveHigh, @NonNull CheckBox cbActiveHigh2,
      @NonNull CheckBox cbEnableBlink, @NonNull CheckBox cbEnableBlink2,
      @NonNull CheckBox cbEnablePMW, @NonNull CheckBox cbEnablePMW2,
      @NonNull CheckBox cbEnableShutdown, @NonNull CheckBox cbMicrowaveTransmitter,
      @NonNull CheckBox cbShowGUI, @NonNull ConstraintLayout clExternalLightSensor,
      @NonNull ConstraintLayout clPnl10ConnectorOption,
      @NonNull ConstraintLayout clRS232InterfaceEnableMode, @NonNull ConstraintLayout clTestLed,
      @NonNull ConstraintLayout clTriggerOutputConfiguration,
      @NonNull ConstraintLayout clViewRotarySwitchSetup, @NonNull EditText etBrightness,
      @NonNull EditText etOutputHoldTime, @NonNull TextView inputVoltageValue,
      @NonNull RadioButton rb3rdDigit, @NonNull RadioButton rbAlwaysOn,
      @NonNull RadioButton rbCableDetect, @NonNull RadioButton rbLightSensorIc,
      @NonNull RadioButton rbPhotoResistor, @NonNull RadioButton rbTriggerGreater,
      @NonNull Spinner spBlinkMode, @NonNull Spinner spBlinkMode2, @NonNull Spinner spBlinkPhase,
      @NonNull Spinner spBlinkPhase2, @NonNull Spinner spTriggerDirection,
      @NonNull Spinner spTriggerDirection2, @NonNull Spinner spTriggerEvent,
      @NonNull Spinner spTriggerEvent2, @NonNull TextView tvAmbientTemperature,
      @NonNull TextView tvAmbientTemperatureValue, @NonNull TextView tvInputVoltage,
      @NonNull TextView tvMicrowaveTransmitter, @NonNull TextView tvSupplyVoltage,
      @NonNull TextView tvTriggerOutputConfiguration) {
    // Stores references only; no listener, text or visibility is set on any view.
    this.rootView = rootView;
    this.bt88Test = bt88Test;
    this.btLedFf = btLedFf;
    this.btReadSupplyVoltage = btReadSupplyVoltage;
    this.cbActiveHigh = cbActiveHigh;
    this.cbActiveHigh2 = cbActiveHigh2;
    this.cbEnableBlink = cbEnableBlink;
    this.cbEnableBlink2 = cbEnableBlink2;
    this.cbEnablePMW = cbEnablePMW;
    this.cbEnablePMW2 = cbEnablePMW2;
    this.cbEnableShutdown = cbEnableShutdown;
    this.cbMicrowaveTransmitter = cbMicrowaveTransmitter;
    this.cbShowGUI = cbShowGUI;
    this.clExternalLightSensor = clExternalLightSensor;
    this.clPnl10ConnectorOption = clPnl10ConnectorOption;
    this.clRS232InterfaceEnableMode = clRS232InterfaceEnableMode;
    this.clTestLed = clTestLed;
    this.clTriggerOutputConfiguration = clTriggerOutputConfiguration;
    this.clViewRotarySwitchSetup = clViewRotarySwitchSetup;
    this.etBrightness = etBrightness;
    this.etOutputHoldTime = etOutputHoldTime;
    this.inputVoltageValue = inputVoltageValue;
    this.rb3rdDigit = rb3rdDigit;
    this.rbAlwaysOn = rbAlwaysOn;
    this.rbCableDetect = rbCableDetect;
    this.rbLightSensorIc = rbLightSensorIc;
    this.rbPhotoResistor = rbPhotoResistor;
    this.rbTriggerGreater = rbTriggerGreater;
    this.spBlinkMode = spBlinkMode;
    this.spBlinkMode2 = spBlinkMode2;
    this.spBlinkPhase = spBlinkPhase;
    this.spBlinkPhase2 = spBlinkPhase2;
    this.spTriggerDirection = spTriggerDirection;
    this.spTriggerDirection2 = spTriggerDirection2;
    this.spTriggerEvent = spTriggerEvent;
    this.spTriggerEvent2 = spTriggerEvent2;
    this.tvAmbientTemperature = tvAmbientTemperature;
    this.tvAmbientTemperatureValue = tvAmbientTemperatureValue;
    this.tvInputVoltage = tvInputVoltage;
    this.tvMicrowaveTransmitter = tvMicrowaveTransmitter;
    this.tvSupplyVoltage = tvSupplyVoltage;
    this.tvTriggerOutputConfiguration = tvTriggerOutputConfiguration;
  }

  /**
   * Overrides ViewBinding.getRoot with a ScrollView return type and returns the same root on every
   * call.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is built with no parent to supply layout params
   * and is left unattached; the caller adds it to a container later.
   */
  @NonNull
  public static FragmentSS400HardwareIOConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSS400HardwareIOConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given: the parent only supplies the
    // root's layout params, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.fragment_s_s400_hardware_i_o_config, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a required id is missing the NullPointerException is
    // thrown with the root already placed in parent.
    return bind(root);
  }

  /**
   * Binds an already inflated view tree. Throws NullPointerException naming the first id, in
   * field order, that is not found under rootView.
   */
  @NonNull
  public static FragmentSS400HardwareIOConfigBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it still holds the id that failed.
    int id;
    // Labeled block: each null result breaks out to the throw below, and the only normal way out
    // is the return at its end. Ids are tried in case-insensitive alphabetical order, so
    // cb_enable_blink_2 is checked before cb_enable_PMW.
    missingId: {
      id = R.id.bt_88_test;
      // findChildViewById is generic, so the assignment casts to Button; a view with this id but
      // another type raises ClassCastException here instead of the missing-id error.
      Button bt88Test = ViewBindings.findChildViewById(rootView, id);
      if (bt88Test == null) {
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

      id = R.id.cb_enable_PMW;
      CheckBox cbEnablePMW = ViewBindings.findChildViewById(rootView, id);
      if (cbEnablePMW == null) {
        break missingId;
      }

      id = R.id.cb_enable_PMW2;
      CheckBox cbEnablePMW2 = ViewBindings.findChildViewById(rootView, id);
      if (cbEnablePMW2 == null) {
        break missingId;
      }

      id = R.id.cb_enable_shutdown;
      CheckBox cbEnableShutdown = ViewBindings.findChildViewById(rootView, id);
      if (cbEnableShutdown == null) {
        break missingId;
      }

      id = R.id.cb_microwave_transmitter;
      CheckBox cbMicrowaveTransmitter = ViewBindings.findChildViewById(rootView, id);
      if (cbMicrowaveTransmitter == null) {
        break missingId;
      }

      id = R.id.cb_show_GUI;
      CheckBox cbShowGUI = ViewBindings.findChildViewById(rootView, id);
      if (cbShowGUI == null) {
        break missingId;
      }

      id = R.id.cl_external_light_sensor;
      ConstraintLayout clExternalLightSensor = ViewBindings.findChildViewById(rootView, id);
      if (clExternalLightSensor == null) {
        break missingId;
      }

      id = R.id.cl_pnl_10_connector_option;
      ConstraintLayout clPnl10ConnectorOption = ViewBindings.findChildViewById(rootView, id);
      if (clPnl10ConnectorOption == null) {
        break missingId;
      }

      id = R.id.cl_RS232_interface_enable_mode;
      ConstraintLayout clRS232InterfaceEnableMode = ViewBindings.findChildViewById(rootView, id);
      if (clRS232InterfaceEnableMode == null) {
        break missingId;
      }

      id = R.id.cl_test_led;
      ConstraintLayout clTestLed = ViewBindings.findChildViewById(rootView, id);
      if (clTestLed == null) {
        break missingId;
      }

      id = R.id.cl_trigger_output_configuration;
      ConstraintLayout clTriggerOutputConfiguration = ViewBindings.findChildViewById(rootView, id);
      if (clTriggerOutputConfiguration == null) {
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

      // Cast to TextView, so any TextView subclass found under input_voltage_value is accepted.
      id = R.id.input_voltage_value;
      TextView inputVoltageValue = ViewBindings.findChildViewById(rootView, id);
      if (inputVoltageValue == null) {
        break missingId;
      }

      id = R.id.rb_3rd_digit;
      RadioButton rb3rdDigit = ViewBindings.findChildViewById(rootView, id);
      if (rb3rdDigit == null) {
        break missingId;
      }

      id = R.id.rb_always_on;
      RadioButton rbAlwaysOn = ViewBindings.findChildViewById(rootView, id);
      if (rbAlwaysOn == null) {
        break missingId;
      }

      id = R.id.rb_cable_detect;
      RadioButton rbCableDetect = ViewBindings.findChildViewById(rootView, id);
      if (rbCableDetect == null) {
        break missingId;
      }

      id = R.id.rb_light_sensor_ic;
      RadioButton rbLightSensorIc = ViewBindings.findChildViewById(rootView, id);
      if (rbLightSensorIc == null) {
        break missingId;
      }

      id = R.id.rb_photo_resistor;
      RadioButton rbPhotoResistor = ViewBindings.findChildViewById(rootView, id);
      if (rbPhotoResistor == null) {
        break missingId;
      }

      id = R.id.rb_trigger_greater;
      RadioButton rbTriggerGreater = ViewBindings.findChildViewById(rootView, id);
      if (rbTriggerGreater == null) {
        break missingId;
      }

      id = R.id.sp_blink_mode;
      Spinner spBlinkMode = ViewBindings.findChildViewById(rootView, id);
      if (spBlinkMode == null) {
        break missingId;
      }

      id = R.id.sp_blink_mode_2;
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

      id = R.id.tv_ambient_temperature;
      TextView tvAmbientTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvAmbientTemperature == null) {
        break missingId;
      }

      id = R.id.tv_ambient_temperature_value;
      TextView tvAmbientTemperatureValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAmbientTemperatureValue == null) {
        break missingId;
      }

      id = R.id.tv_input_voltage;
      TextView tvInputVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvInputVoltage == null) {
        break missingId;
      }

      id = R.id.tv_microwave_transmitter;
      TextView tvMicrowaveTransmitter = ViewBindings.findChildViewById(rootView, id);
      if (tvMicrowaveTransmitter == null) {
        break missingId;
      }

      id = R.id.tv_supply_voltage;
      TextView tvSupplyVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvSupplyVoltage == null) {
        break missingId;
      }

      id = R.id.tv_trigger_output_configuration;
      // Last lookup; a failure here means all 40 earlier ids were found.
      TextView tvTriggerOutputConfiguration = ViewBindings.findChildViewById(rootView, id);
      if (tvTriggerOutputConfiguration == null) {
        break missingId;
      }

      // Reached only after all 41 lookups succeed. The root itself must be a ScrollView; any other
      // root fails this cast with ClassCastException even though every child was found.
      return new FragmentSS400HardwareIOConfigBinding((ScrollView) rootView, bt88Test, btLedFf,
          btReadSupplyVoltage, cbActiveHigh, cbActiveHigh2, cbEnableBlink, cbEnableBlink2,
          cbEnablePMW, cbEnablePMW2, cbEnableShutdown, cbMicrowaveTransmitter, cbShowGUI,
          clExternalLightSensor, clPnl10ConnectorOption, clRS232InterfaceEnableMode, clTestLed,
          clTriggerOutputConfiguration, clViewRotarySwitchSetup, etBrightness, etOutputHoldTime,
          inputVoltageValue, rb3rdDigit, rbAlwaysOn, rbCableDetect, rbLightSensorIc,
          rbPhotoResistor, rbTriggerGreater, spBlinkMode, spBlinkMode2, spBlinkPhase, spBlinkPhase2,
          spTriggerDirection, spTriggerDirection2, spTriggerEvent, spTriggerEvent2,
          tvAmbientTemperature, tvAmbientTemperatureValue, tvInputVoltage, tvMicrowaveTransmitter,
          tvSupplyVoltage, tvTriggerOutputConfiguration);
    }
    // Runs only after a break. If cb_enable_blink_2 and sp_trigger_event were both absent, id
    // still holds cb_enable_blink_2, the first to fail, and getResourceName turns it into a name
    // of the form package:type/entry ending in id/cb_enable_blink_2.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name; the exception leaves bind, so no
    // instance is created and nothing partial is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
