/*
 * Gives typed, ready-to-use references to the widgets of the fragment_d_r600_data_output layout,
 * so calling code can reach each one without its own id lookups. Creation runs in one direction:
 * inflate builds the view tree from the layout resource and may add it to a parent, then hands the
 * root to bind, which finds each child by id and passes them all to the private constructor. bind
 * either returns a fully populated instance or throws, naming the first id it could not find, so a
 * caller never holds a partly filled binding. The root view must be a ScrollView, because bind
 * casts it before building the object. All fields are final and are set once.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;
import com.prilavan.radarsync.R;

/**
 * Instances are obtained only through inflate or bind, because the constructor is private; each
 * instance belongs to the one view tree it was bound against.
 */
public final class FragmentDR600DataOutputBinding implements ViewBinding {
  /**
   * The view that was passed to bind, cast to ScrollView. It is private and reaches callers only
   * through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field is final and is assigned once by the constructor. Once bind has returned,
   * none of them is null, because bind stops at the first lookup that finds nothing, so callers
   * can use them without null checks.
   */
  @NonNull
  public final AppCompatButton btSetStats;

  /**
   * The five CheckBox fields share one type, so only the order of the constructor arguments ties
   * each field to its own id lookup.
   */
  @NonNull
  public final CheckBox cbDisableCountUp;

  @NonNull
  public final CheckBox cbEnableSpeedOnAuxiliary;

  @NonNull
  public final CheckBox cbEnableSpeedOnPrimary;

  /**
   * Looked up under R.id.cb_heartbeat_0s. The field name keeps the digit but drops the
   * underscores, so a search for the resource must use the underscore spelling.
   */
  @NonNull
  public final CheckBox cbHeartbeat0s;

  @NonNull
  public final CheckBox cbSendInFrontOf0;

  /**
   * There are nine ConstraintLayout fields: eight with the cl prefix plus parentLayout. Each is
   * matched only by id, so a ConstraintLayout nested anywhere below the root satisfies the lookup.
   */
  @NonNull
  public final ConstraintLayout clAsciiSpeedOutputPrecision;

  @NonNull
  public final ConstraintLayout clBaudDataBits;

  @NonNull
  public final ConstraintLayout clBaudDataBitsAuxiliary;

  @NonNull
  public final ConstraintLayout clBaudRate;

  @NonNull
  public final ConstraintLayout clBaudRateAuxiliary;

  @NonNull
  public final ConstraintLayout clSerialCommunications;

  @NonNull
  public final ConstraintLayout clSpeedMeasurementMode;

  @NonNull
  public final ConstraintLayout clSpeedOutputInterval;

  /**
   * The three EditText fields receive no input type, filter or default text here. Whatever limits
   * apply to the typed text come from the layout or from the code that reads these fields.
   */
  @NonNull
  public final EditText etNumberOfDigitsAfterDecimal;

  @NonNull
  public final EditText etOutputInterval;

  @NonNull
  public final EditText etTrueRealTimeAvgInterval;

  /**
   * Found under R.id.parent_layout beneath the root, so it is a different object from the
   * ScrollView that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  /**
   * One of eighteen AppCompatTextView fields, and the only one without the tv prefix. Its id is
   * R.id.power_consumption_value.
   */
  @NonNull
  public final AppCompatTextView powerConsumptionValue;

  /**
   * The digit right after the rb prefix mirrors the id R.id.rb_1_byte_binary.
   */
  @NonNull
  public final RadioButton rb1ByteBinary;

  @NonNull
  public final RadioButton rbAsciiWithCr;

  @NonNull
  public final RadioButton rbAsciiWithCrlf;

  @NonNull
  public final RadioButton rbAsciiWithLeadingPlusAndCr;

  @NonNull
  public final RadioButton rbAsciiWithLeadingPlusAndCrlf;

  /**
   * Its id, R.id.rb_ascii_with_leading_S_and_crlf, is the only id in this class that contains an
   * uppercase letter. A rename in the layout must keep that case, or the lookup finds nothing and
   * bind throws.
   */
  @NonNull
  public final RadioButton rbAsciiWithLeadingSAndCrlf;

  @NonNull
  public final RadioButton rbOutputAllTargetsSpeed;

  @NonNull
  public final RadioButton rbOutputInstantaneous;

  @NonNull
  public final RadioButton rbOutputTrueRealTime;

  /**
   * The two RadioGroup fields are looked up separately from the nine RadioButton fields. This
   * class holds both kinds of reference but does not link any button to any group.
   */
  @NonNull
  public final RadioGroup rgSpeedMeasurementMode;

  @NonNull
  public final RadioGroup rgSpeedOutputFormat;

  /**
   * This is the Material Components Slider, not an android.widget class, so the view under this id
   * must be that exact type or a subclass of it.
   */
  @NonNull
  public final Slider slSpeedOutputInterval;

  /**
   * There are four Spinner fields. Nothing in this class sets an adapter or a selection on them,
   * so their entries come from the layout or from the code that uses the binding.
   */
  @NonNull
  public final Spinner spBaudRate;

  @NonNull
  public final Spinner spBaudRateAuxiliary;

  @NonNull
  public final Spinner spDataBits;

  @NonNull
  public final Spinner spDataBitsAuxiliary;

  @NonNull
  public final AppCompatTextView tvAsciiSpeedOutputPrecision;

  @NonNull
  public final AppCompatTextView tvAveragePowerConsumption;

  @NonNull
  public final AppCompatTextView tvBaudRate;

  @NonNull
  public final AppCompatTextView tvBaudRateAuxiliary;

  @NonNull
  public final AppCompatTextView tvDataBits;

  @NonNull
  public final AppCompatTextView tvDataBitsAuxiliary;

  @NonNull
  public final AppCompatTextView tvNumberOfDigitsAfterDecimal;

  @NonNull
  public final AppCompatTextView tvSerialCommunications;

  @NonNull
  public final AppCompatTextView tvSerialPortNote;

  @NonNull
  public final AppCompatTextView tvSpeedMeasurementMode;

  @NonNull
  public final AppCompatTextView tvSpeedOutputFormat;

  @NonNull
  public final AppCompatTextView tvSpeedOutputInterval;

  @NonNull
  public final AppCompatTextView tvStatsDisableWarning;

  @NonNull
  public final AppCompatTextView tvTrueRealTimeAvgInterval;

  @NonNull
  public final AppCompatTextView tvTrueRealTimeAvgIntervalUnit;

  /**
   * tvUpdatesPerSeconds and tvUpdatesPerSecondsValue are separate views with separate ids; bind
   * requires both to be present.
   */
  @NonNull
  public final AppCompatTextView tvUpdatesPerSeconds;

  @NonNull
  public final AppCompatTextView tvUpdatesPerSecondsValue;

  /**
   * Only bind calls this constructor. Many parameters share a type, such as the seventeen
   * tv-prefixed AppCompatTextView parameters. Swapping two arguments of the same type in bind
   * would still compile but would bind a field to the wrong widget, so the parameter order and the
   * call in bind must change together.
   */
  private FragmentDR600DataOutputBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton btSetStats, @NonNull CheckBox cbDisableCountUp,
      @NonNull CheckBox cbEnableSpeedOnAuxiliary, @NonNull CheckBox cbEnableSpeedOnPrimary,
      @NonNull CheckBox cbHeartbeat0s, @NonNull CheckBox cbSendInFrontOf0,
      @NonNull ConstraintLayout clAsciiSpeedOutputPrecision,
      @NonNull ConstraintLayout clBaudDataBits,
      @NonNull ConstraintLayout clBaudDataBitsAuxiliary, @NonNull ConstraintLayout clBaudRate,
      @NonNull ConstraintLayout clBaudRateAuxiliary,
      @NonNull ConstraintLayout clSerialCommunications,
      @NonNull ConstraintLayout clSpeedMeasurementMode,
      @NonNull ConstraintLayout clSpeedOutputInterval,
      @NonNull EditText etNumberOfDigitsAfterDecimal, @NonNull EditText etOutputInterval,
      @NonNull EditText etTrueRealTimeAvgInterval, @NonNull ConstraintLayout parentLayout,
      @NonNull AppCompatTextView powerConsumptionValue, @NonNull RadioButton rb1ByteBinary,
      @NonNull RadioButton rbAsciiWithCr, @NonNull RadioButton rbAsciiWithCrlf,
      @NonNull RadioButton rbAsciiWithLeadingPlusAndCr,
      @NonNull RadioButton rbAsciiWithLeadingPlusAndCrlf,
      @NonNull RadioButton rbAsciiWithLeadingSAndCrlf,
      @NonNull RadioButton rbOutputAllTargetsSpeed, @NonNull RadioButton rbOutputInstantaneous,
      @NonNull RadioButton rbOutputTrueRealTime, @NonNull RadioGroup rgSpeedMeasurementMode,
      @NonNull RadioGroup rgSpeedOutputFormat, @NonNull Slider slSpeedOutputInterval,
      @NonNull Spinner spBaudRate, @NonNull Spinner spBaudRateAuxiliary,
      @NonNull Spinner spDataBits, @NonNull Spinner spDataBitsAuxiliary,
      @NonNull AppCompatTextView tvAsciiSpeedOutputPrecision,
      @NonNull AppCompatTextView tvAveragePowerConsumption, @NonNull AppCompatTextView tvBaudRate,
      @NonNull AppCompatTextView tvBaudRateAuxiliary, @NonNull AppCompatTextView tvDataBits,
      @NonNull AppCompatTextView tvDataBitsAuxiliary,
      @NonNull AppCompatTextView tvNumberOfDigitsAfterDecimal,
      @NonNull AppCompatTextView tvSerialCommunications,
      @NonNull AppCompatTextView tvSerialPortNote,
      @NonNull AppCompatTextView tvSpeedMeasurementMode,
      @NonNull AppCompatTextView tvSpeedOutputFormat,
      @NonNull AppCompatTextView tvSpeedOutputInterval,
      @NonNull AppCompatTextView tvStatsDisableWarning,
      @NonNull AppCompatTextView tvTrueRealTimeAvgInterval,
      @NonNull AppCompatTextView tvTrueRealTimeAvgIntervalUnit,
      @NonNull AppCompatTextView tvUpdatesPerSeconds,
      @NonNull AppCompatTextView tvUpdatesPerSecondsValue) {
    // No null checks are made here. The non-null guarantee rests on bind having rejected every
    // null before it calls this constructor.
    this.rootView = rootView;
    this.btSetStats = btSetStats;
    this.cbDisableCountUp = cbDisableCountUp;
    this.cbEnableSpeedOnAuxiliary = cbEnableSpeedOnAuxiliary;
    this.cbEnableSpeedOnPrimary = cbEnableSpeedOnPrimary;
    this.cbHeartbeat0s = cbHeartbeat0s;
    this.cbSendInFrontOf0 = cbSendInFrontOf0;
    this.clAsciiSpeedOutputPrecision = clAsciiSpeedOutputPrecision;
    this.clBaudDataBits = clBaudDataBits;
    this.clBaudDataBitsAuxiliary = clBaudDataBitsAuxiliary;
    this.clBaudRate = clBaudRate;
    this.clBaudRateAuxiliary = clBaudRateAuxiliary;
    this.clSerialCommunications = clSerialCommunications;
    this.clSpeedMeasurementMode = clSpeedMeasurementMode;
    this.clSpeedOutputInterval = clSpeedOutputInterval;
    this.etNumberOfDigitsAfterDecimal = etNumberOfDigitsAfterDecimal;
    this.etOutputInterval = etOutputInterval;
    this.etTrueRealTimeAvgInterval = etTrueRealTimeAvgInterval;
    this.parentLayout = parentLayout;
    this.powerConsumptionValue = powerConsumptionValue;
    this.rb1ByteBinary = rb1ByteBinary;
    this.rbAsciiWithCr = rbAsciiWithCr;
    this.rbAsciiWithCrlf = rbAsciiWithCrlf;
    this.rbAsciiWithLeadingPlusAndCr = rbAsciiWithLeadingPlusAndCr;
    this.rbAsciiWithLeadingPlusAndCrlf = rbAsciiWithLeadingPlusAndCrlf;
    this.rbAsciiWithLeadingSAndCrlf = rbAsciiWithLeadingSAndCrlf;
    this.rbOutputAllTargetsSpeed = rbOutputAllTargetsSpeed;
    this.rbOutputInstantaneous = rbOutputInstantaneous;
    this.rbOutputTrueRealTime = rbOutputTrueRealTime;
    this.rgSpeedMeasurementMode = rgSpeedMeasurementMode;
    this.rgSpeedOutputFormat = rgSpeedOutputFormat;
    this.slSpeedOutputInterval = slSpeedOutputInterval;
    this.spBaudRate = spBaudRate;
    this.spBaudRateAuxiliary = spBaudRateAuxiliary;
    this.spDataBits = spDataBits;
    this.spDataBitsAuxiliary = spDataBitsAuxiliary;
    this.tvAsciiSpeedOutputPrecision = tvAsciiSpeedOutputPrecision;
    this.tvAveragePowerConsumption = tvAveragePowerConsumption;
    this.tvBaudRate = tvBaudRate;
    this.tvBaudRateAuxiliary = tvBaudRateAuxiliary;
    this.tvDataBits = tvDataBits;
    this.tvDataBitsAuxiliary = tvDataBitsAuxiliary;
    this.tvNumberOfDigitsAfterDecimal = tvNumberOfDigitsAfterDecimal;
    this.tvSerialCommunications = tvSerialCommunications;
    this.tvSerialPortNote = tvSerialPortNote;
    this.tvSpeedMeasurementMode = tvSpeedMeasurementMode;
    this.tvSpeedOutputFormat = tvSpeedOutputFormat;
    this.tvSpeedOutputInterval = tvSpeedOutputInterval;
    this.tvStatsDisableWarning = tvStatsDisableWarning;
    this.tvTrueRealTimeAvgInterval = tvTrueRealTimeAvgInterval;
    this.tvTrueRealTimeAvgIntervalUnit = tvTrueRealTimeAvgIntervalUnit;
    this.tvUpdatesPerSeconds = tvUpdatesPerSeconds;
    this.tvUpdatesPerSecondsValue = tvUpdatesPerSecondsValue;
  }

  /**
   * This overrides ViewBinding.getRoot with the narrower ScrollView return type, and it returns
   * the same instance on every call.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Produces a tree with no parent. Because the inflater gets no parent, the layout params named
   * on the layout's root element are not created.
   */
  @NonNull
  public static FragmentDR600DataOutputBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null, so attachToParent must be false here; true would reach parent.addView on
    // a null parent.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or the addView call throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentDR600DataOutputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false for attaching, even when the caller asks to attach. The
    // parent is used only to build layout params for the root, and attaching is done afterwards by
    // addView.
    View root = inflater.inflate(R.layout.fragment_d_r600_data_output, parent, false);
    if (attachToParent) {
      // addView runs before bind, so if bind then throws, root has already been added to parent.
      parent.addView(root);
    }
    // bind searches below root either way, so attaching first does not change which views it
    // finds.
    return bind(root);
  }

  /**
   * Accepts any view, but success requires every id listed below to resolve beneath rootView, with
   * each view of its field's type, and rootView itself to be a ScrollView. A missing id gives
   * NullPointerException. A non-ScrollView root gives ClassCastException, but only after every
   * lookup has succeeded.
   */
  @NonNull
  public static FragmentDR600DataOutputBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // The labeled block is the only route to the error code after it. Each failed lookup breaks
    // out of the block, skipping the return, and id then still holds the id that failed.
    missingId: {
      // The lookups run in alphabetical order of id name, not screen order. Trace: if
      // cb_heartbeat_0s is absent, the four ids before it resolve, id is set to
      // R.id.cb_heartbeat_0s, that lookup returns null, and the break reports that id. No id after
      // it is checked, so only the first missing one is named.
      id = R.id.bt_set_stats;
      // findChildViewById infers its return type from the variable being assigned. A view of an
      // incompatible class under this id therefore fails with ClassCastException at the assignment
      // rather than returning null.
      AppCompatButton btSetStats = ViewBindings.findChildViewById(rootView, id);
      if (btSetStats == null) {
        break missingId;
      }

      id = R.id.cb_disable_count_up;
      CheckBox cbDisableCountUp = ViewBindings.findChildViewById(rootView, id);
      if (cbDisableCountUp == null) {
        break missingId;
      }

      id = R.id.cb_enable_speed_on_auxiliary;
      CheckBox cbEnableSpeedOnAuxiliary = ViewBindings.findChildViewById(rootView, id);
      if (cbEnableSpeedOnAuxiliary == null) {
        break missingId;
      }

      id = R.id.cb_enable_speed_on_primary;
      CheckBox cbEnableSpeedOnPrimary = ViewBindings.findChildViewById(rootView, id);
      if (cbEnableSpeedOnPrimary == null) {
        break missingId;
      }

      id = R.id.cb_heartbeat_0s;
      CheckBox cbHeartbeat0s = ViewBindings.findChildViewById(rootView, id);
      if (cbHeartbeat0s == null) {
        break missingId;
      }

      id = R.id.cb_send_in_front_of_0;
      CheckBox cbSendInFrontOf0 = ViewBindings.findChildViewById(rootView, id);
      if (cbSendInFrontOf0 == null) {
        break missingId;
      }

      id = R.id.cl_ascii_speed_output_precision;
      ConstraintLayout clAsciiSpeedOutputPrecision = ViewBindings.findChildViewById(rootView, id);
      if (clAsciiSpeedOutputPrecision == null) {
        break missingId;
      }

      id = R.id.cl_baud_data_bits;
      ConstraintLayout clBaudDataBits = ViewBindings.findChildViewById(rootView, id);
      if (clBaudDataBits == null) {
        break missingId;
      }

      id = R.id.cl_baud_data_bits_auxiliary;
      ConstraintLayout clBaudDataBitsAuxiliary = ViewBindings.findChildViewById(rootView, id);
      if (clBaudDataBitsAuxiliary == null) {
        break missingId;
      }

      id = R.id.cl_baud_rate;
      ConstraintLayout clBaudRate = ViewBindings.findChildViewById(rootView, id);
      if (clBaudRate == null) {
        break missingId;
      }

      id = R.id.cl_baud_rate_auxiliary;
      ConstraintLayout clBaudRateAuxiliary = ViewBindings.findChildViewById(rootView, id);
      if (clBaudRateAuxiliary == null) {
        break missingId;
      }

      id = R.id.cl_serial_communications;
      ConstraintLayout clSerialCommunications = ViewBindings.findChildViewById(rootView, id);
      if (clSerialCommunications == null) {
        break missingId;
      }

      id = R.id.cl_speed_measurement_mode;
      ConstraintLayout clSpeedMeasurementMode = ViewBindings.findChildViewById(rootView, id);
      if (clSpeedMeasurementMode == null) {
        break missingId;
      }

      id = R.id.cl_speed_output_interval;
      ConstraintLayout clSpeedOutputInterval = ViewBindings.findChildViewById(rootView, id);
      if (clSpeedOutputInterval == null) {
        break missingId;
      }

      id = R.id.et_number_of_digits_after_decimal;
      EditText etNumberOfDigitsAfterDecimal = ViewBindings.findChildViewById(rootView, id);
      if (etNumberOfDigitsAfterDecimal == null) {
        break missingId;
      }

      id = R.id.et_output_interval;
      EditText etOutputInterval = ViewBindings.findChildViewById(rootView, id);
      if (etOutputInterval == null) {
        break missingId;
      }

      id = R.id.et_true_real_time_avg_interval;
      EditText etTrueRealTimeAvgInterval = ViewBindings.findChildViewById(rootView, id);
      if (etTrueRealTimeAvgInterval == null) {
        break missingId;
      }

      // parent_layout goes through the same descendant lookup as the other ids, so the view
      // carrying it must sit below rootView.
      id = R.id.parent_layout;
      ConstraintLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.power_consumption_value;
      AppCompatTextView powerConsumptionValue = ViewBindings.findChildViewById(rootView, id);
      if (powerConsumptionValue == null) {
        break missingId;
      }

      id = R.id.rb_1_byte_binary;
      RadioButton rb1ByteBinary = ViewBindings.findChildViewById(rootView, id);
      if (rb1ByteBinary == null) {
        break missingId;
      }

      id = R.id.rb_ascii_with_cr;
      RadioButton rbAsciiWithCr = ViewBindings.findChildViewById(rootView, id);
      if (rbAsciiWithCr == null) {
        break missingId;
      }

      id = R.id.rb_ascii_with_crlf;
      RadioButton rbAsciiWithCrlf = ViewBindings.findChildViewById(rootView, id);
      if (rbAsciiWithCrlf == null) {
        break missingId;
      }

      id = R.id.rb_ascii_with_leading_plus_and_cr;
      RadioButton rbAsciiWithLeadingPlusAndCr = ViewBindings.findChildViewById(rootView, id);
      if (rbAsciiWithLeadingPlusAndCr == null) {
        break missingId;
      }

      id = R.id.rb_ascii_with_leading_plus_and_crlf;
      RadioButton rbAsciiWithLeadingPlusAndCrlf = ViewBindings.findChildViewById(rootView, id);
      if (rbAsciiWithLeadingPlusAndCrlf == null) {
        break missingId;
      }

      // The uppercase S in this id must match the layout exactly; resource ids are case-sensitive.
      id = R.id.rb_ascii_with_leading_S_and_crlf;
      RadioButton rbAsciiWithLeadingSAndCrlf = ViewBindings.findChildViewById(rootView, id);
      if (rbAsciiWithLeadingSAndCrlf == null) {
        break missingId;
      }

      id = R.id.rb_output_all_targets_speed;
      RadioButton rbOutputAllTargetsSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rbOutputAllTargetsSpeed == null) {
        break missingId;
      }

      id = R.id.rb_output_instantaneous;
      RadioButton rbOutputInstantaneous = ViewBindings.findChildViewById(rootView, id);
      if (rbOutputInstantaneous == null) {
        break missingId;
      }

      id = R.id.rb_output_true_real_time;
      RadioButton rbOutputTrueRealTime = ViewBindings.findChildViewById(rootView, id);
      if (rbOutputTrueRealTime == null) {
        break missingId;
      }

      id = R.id.rg_speed_measurement_mode;
      RadioGroup rgSpeedMeasurementMode = ViewBindings.findChildViewById(rootView, id);
      if (rgSpeedMeasurementMode == null) {
        break missingId;
      }

      id = R.id.rg_speed_output_format;
      RadioGroup rgSpeedOutputFormat = ViewBindings.findChildViewById(rootView, id);
      if (rgSpeedOutputFormat == null) {
        break missingId;
      }

      // The view under this id must be a Material Slider, or the assignment throws
      // ClassCastException instead of taking the missing-view path.
      id = R.id.sl_speed_output_interval;
      Slider slSpeedOutputInterval = ViewBindings.findChildViewById(rootView, id);
      if (slSpeedOutputInterval == null) {
        break missingId;
      }

      id = R.id.sp_baud_rate;
      Spinner spBaudRate = ViewBindings.findChildViewById(rootView, id);
      if (spBaudRate == null) {
        break missingId;
      }

      id = R.id.sp_baud_rate_auxiliary;
      Spinner spBaudRateAuxiliary = ViewBindings.findChildViewById(rootView, id);
      if (spBaudRateAuxiliary == null) {
        break missingId;
      }

      id = R.id.sp_data_bits;
      Spinner spDataBits = ViewBindings.findChildViewById(rootView, id);
      if (spDataBits == null) {
        break missingId;
      }

      id = R.id.sp_data_bits_auxiliary;
      Spinner spDataBitsAuxiliary = ViewBindings.findChildViewById(rootView, id);
      if (spDataBitsAuxiliary == null) {
        break missingId;
      }

      id = R.id.tv_ascii_speed_output_precision;
      AppCompatTextView tvAsciiSpeedOutputPrecision = ViewBindings.findChildViewById(rootView, id);
      if (tvAsciiSpeedOutputPrecision == null) {
        break missingId;
      }

      id = R.id.tv_average_power_consumption;
      AppCompatTextView tvAveragePowerConsumption = ViewBindings.findChildViewById(rootView, id);
      if (tvAveragePowerConsumption == null) {
        break missingId;
      }

      id = R.id.tv_baud_rate;
      AppCompatTextView tvBaudRate = ViewBindings.findChildViewById(rootView, id);
      if (tvBaudRate == null) {
        break missingId;
      }

      id = R.id.tv_baud_rate_auxiliary;
      AppCompatTextView tvBaudRateAuxiliary = ViewBindings.findChildViewById(rootView, id);
      if (tvBaudRateAuxiliary == null) {
        break missingId;
      }

      id = R.id.tv_data_bits;
      AppCompatTextView tvDataBits = ViewBindings.findChildViewById(rootView, id);
      if (tvDataBits == null) {
        break missingId;
      }

      id = R.id.tv_data_bits_auxiliary;
      AppCompatTextView tvDataBitsAuxiliary = ViewBindings.findChildViewById(rootView, id);
      if (tvDataBitsAuxiliary == null) {
        break missingId;
      }

      id = R.id.tv_number_of_digits_after_decimal;
      AppCompatTextView tvNumberOfDigitsAfterDecimal = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOfDigitsAfterDecimal == null) {
        break missingId;
      }

      id = R.id.tv_serial_communications;
      AppCompatTextView tvSerialCommunications = ViewBindings.findChildViewById(rootView, id);
      if (tvSerialCommunications == null) {
        break missingId;
      }

      id = R.id.tv_serial_port_note;
      AppCompatTextView tvSerialPortNote = ViewBindings.findChildViewById(rootView, id);
      if (tvSerialPortNote == null) {
        break missingId;
      }

      id = R.id.tv_speed_measurement_mode;
      AppCompatTextView tvSpeedMeasurementMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedMeasurementMode == null) {
        break missingId;
      }

      id = R.id.tv_speed_output_format;
      AppCompatTextView tvSpeedOutputFormat = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedOutputFormat == null) {
        break missingId;
      }

      id = R.id.tv_speed_output_interval;
      AppCompatTextView tvSpeedOutputInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedOutputInterval == null) {
        break missingId;
      }

      id = R.id.tv_stats_disable_warning;
      AppCompatTextView tvStatsDisableWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvStatsDisableWarning == null) {
        break missingId;
      }

      id = R.id.tv_true_real_time_avg_interval;
      AppCompatTextView tvTrueRealTimeAvgInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvTrueRealTimeAvgInterval == null) {
        break missingId;
      }

      id = R.id.tv_true_real_time_avg_interval_unit;
      AppCompatTextView tvTrueRealTimeAvgIntervalUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvTrueRealTimeAvgIntervalUnit == null) {
        break missingId;
      }

      id = R.id.tv_updates_per_seconds;
      AppCompatTextView tvUpdatesPerSeconds = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdatesPerSeconds == null) {
        break missingId;
      }

      // This is the last lookup; once it succeeds, every field has a non-null value.
      id = R.id.tv_updates_per_seconds_value;
      AppCompatTextView tvUpdatesPerSecondsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdatesPerSecondsValue == null) {
        break missingId;
      }

      // rootView is cast here and nowhere earlier, which is why a wrong root type is only detected
      // after every child has been found.
      return new FragmentDR600DataOutputBinding((ScrollView) rootView, btSetStats, cbDisableCountUp,
          cbEnableSpeedOnAuxiliary, cbEnableSpeedOnPrimary, cbHeartbeat0s, cbSendInFrontOf0,
          clAsciiSpeedOutputPrecision, clBaudDataBits, clBaudDataBitsAuxiliary, clBaudRate,
          clBaudRateAuxiliary, clSerialCommunications, clSpeedMeasurementMode,
          clSpeedOutputInterval, etNumberOfDigitsAfterDecimal, etOutputInterval,
          etTrueRealTimeAvgInterval, parentLayout, powerConsumptionValue, rb1ByteBinary,
          rbAsciiWithCr, rbAsciiWithCrlf, rbAsciiWithLeadingPlusAndCr,
          rbAsciiWithLeadingPlusAndCrlf, rbAsciiWithLeadingSAndCrlf, rbOutputAllTargetsSpeed,
          rbOutputInstantaneous, rbOutputTrueRealTime, rgSpeedMeasurementMode, rgSpeedOutputFormat,
          slSpeedOutputInterval, spBaudRate, spBaudRateAuxiliary, spDataBits, spDataBitsAuxiliary,
          tvAsciiSpeedOutputPrecision, tvAveragePowerConsumption, tvBaudRate, tvBaudRateAuxiliary,
          tvDataBits, tvDataBitsAuxiliary, tvNumberOfDigitsAfterDecimal, tvSerialCommunications,
          tvSerialPortNote, tvSpeedMeasurementMode, tvSpeedOutputFormat, tvSpeedOutputInterval,
          tvStatsDisableWarning, tvTrueRealTimeAvgInterval, tvTrueRealTimeAvgIntervalUnit,
          tvUpdatesPerSeconds, tvUpdatesPerSecondsValue);
    }
    // Reached only through a break, with id holding the failed lookup. getResourceName returns the
    // name in package:type/entry form, so a missing tv_baud_rate makes the text end in
    // :id/tv_baud_rate.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown so that a missing view surfaces as a null failure that names
    // the resource, rather than as a later null dereference with no context.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
