/*
 * Turns the fragment_s_s400_data_output layout into an object holding typed references to 32 of
 * its views plus the ScrollView root. Either inflate overload builds the view tree from the layout
 * and hands it to bind. bind looks up each id under the root in a fixed order and stops at the
 * first one it cannot find. Only when every lookup succeeds does bind call the private
 * constructor, so a caller never receives a partly filled binding. The object keeps no other
 * state; the views it references belong to the inflated tree.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

/**
 * Binds fragment_s_s400_data_output, whose root is a ScrollView. Each field is a view with an id
 * in that layout; all are set before the constructor returns.
 */
public final class FragmentSS400DataOutputBinding implements ViewBinding {
  /**
   * Same object bind received as its argument, cast to ScrollView; getRoot hands it back with that
   * narrower type, so callers get scrolling methods without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Looked up by R.id.cb_disable_count_up. Each field's id is its name in snake_case with the
   * widget prefix kept and digits split off, as cb_heartbeat_0s for cbHeartbeat0s and
   * cb_send_in_front_of_0 for cbSendInFrontOf0.
   */
  @NonNull
  public final CheckBox cbDisableCountUp;

  @NonNull
  public final CheckBox cbEnableOutputAsciiSpeedBinCounts;

  @NonNull
  public final CheckBox cbEnableSpeedOnAuxiliary;

  @NonNull
  public final CheckBox cbEnableSpeedOnPrimary;

  @NonNull
  public final CheckBox cbHeartbeat0s;

  @NonNull
  public final CheckBox cbSendInFrontOf0;

  /**
   * Holds only the view; nothing in this class reads, parses or limits what is typed into it or
   * into etTrueRealTimeAvgInterval.
   */
  @NonNull
  public final EditText etNumberOfDigitsAfterDecimal;

  @NonNull
  public final EditText etTrueRealTimeAvgInterval;

  /**
   * Bound to R.id.rb_1_byte_binary; the ten radio buttons are looked up one by one, and nothing
   * here groups them or keeps their checked states exclusive.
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
   * Its id, rb_ascii_with_leading_S_and_crlf, is the only one in this layout with an uppercase
   * letter, so the R.id constant must keep that S as written.
   */
  @NonNull
  public final RadioButton rbAsciiWithLeadingSAndCrlf;

  @NonNull
  public final RadioButton rbFast;

  @NonNull
  public final RadioButton rbNormal;

  @NonNull
  public final RadioButton rbOutputInstantaneous;

  @NonNull
  public final RadioButton rbOutputTrueRealTime;

  /**
   * The primary and auxiliary spinners are separate views with separate ids; this class fills no
   * adapter and sets no selection on any of the four.
   */
  @NonNull
  public final Spinner spBaudRate;

  @NonNull
  public final Spinner spBaudRateAuxiliary;

  @NonNull
  public final Spinner spDataBits;

  @NonNull
  public final Spinner spDataBitsAuxiliary;

  /**
   * Declared as AppCompatTextView, so bind casts the found view to that class and the view found
   * for this id must be an AppCompatTextView or a subclass; plain TextView fields such as
   * tvOutputAsciiSpeedBinCounts take any TextView.
   */
  @NonNull
  public final AppCompatTextView tvBaudRateAuxiliary;

  @NonNull
  public final AppCompatTextView tvDataBitsAuxiliary;

  @NonNull
  public final AppCompatTextView tvNumberOfDigitsAfterDecimal;

  @NonNull
  public final TextView tvOutputAsciiSpeedBinCounts;

  @NonNull
  public final TextView tvOutputUpdateRate;

  @NonNull
  public final TextView tvOutputUpdateRateValue;

  @NonNull
  public final AppCompatTextView tvSpeedMeasurementMode;

  @NonNull
  public final TextView tvSpeedOutputRate;

  @NonNull
  public final AppCompatTextView tvTrueRealTimeAvgInterval;

  @NonNull
  public final AppCompatTextView tvTrueRealTimeAvgIntervalUnit;

  /**
   * Private, so bind is the only way to create an instance, and every argument has passed its null
   * check before it gets here.
   */
  private FragmentSS400DataOutputBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox cbDisableCountUp, @NonNull CheckBox cbEnableOutputAsciiSpeedBinCounts,
      @NonNull CheckBox cbEnableSpeedOnAuxiliary, @NonNull CheckBox cbEnableSpeedOnPrimary,
      @NonNull CheckBox cbHeartbeat0s, @NonNull CheckBox cbSendInFrontOf0,
      @NonNull EditText etNumberOfDigitsAfterDecimal, @NonNull EditText etTrueRealTimeAvgInterval,
      @NonNull RadioButton rb1ByteBinary, @NonNull RadioButton rbAsciiWithCr,
      @NonNull RadioButton rbAsciiWithCrlf, @NonNull RadioButton rbAsciiWithLeadingPlusAndCr,
      @NonNull RadioButton rbAsciiWithLeadingPlusAndCrlf,
      @NonNull RadioButton rbAsciiWithLeadingSAndCrlf, @NonNull RadioButton rbFast,
      @NonNull RadioButton rbNormal, @NonNull RadioButton rbOutputInstantaneous,
      @NonNull RadioButton rbOutputTrueRealTime, @NonNull Spinner spBaudRate,
      @NonNull Spinner spBaudRateAuxiliary, @NonNull Spinner spDataBits,
      @NonNull Spinner spDataBitsAuxiliary, @NonNull AppCompatTextView tvBaudRateAuxiliary,
      @NonNull AppCompatTextView tvDataBitsAuxiliary,
      @NonNull AppCompatTextView tvNumberOfDigitsAfterDecimal,
      @NonNull TextView tvOutputAsciiSpeedBinCounts, @NonNull TextView tvOutputUpdateRate,
      @NonNull TextView tvOutputUpdateRateValue, @NonNull AppCompatTextView tvSpeedMeasurementMode,
      @NonNull TextView tvSpeedOutputRate, @NonNull AppCompatTextView tvTrueRealTimeAvgInterval,
      @NonNull AppCompatTextView tvTrueRealTimeAvgIntervalUnit) {
    // Stores references only; no listener, text or checked state is set on any view.
    this.rootView = rootView;
    this.cbDisableCountUp = cbDisableCountUp;
    this.cbEnableOutputAsciiSpeedBinCounts = cbEnableOutputAsciiSpeedBinCounts;
    this.cbEnableSpeedOnAuxiliary = cbEnableSpeedOnAuxiliary;
    this.cbEnableSpeedOnPrimary = cbEnableSpeedOnPrimary;
    this.cbHeartbeat0s = cbHeartbeat0s;
    this.cbSendInFrontOf0 = cbSendInFrontOf0;
    this.etNumberOfDigitsAfterDecimal = etNumberOfDigitsAfterDecimal;
    this.etTrueRealTimeAvgInterval = etTrueRealTimeAvgInterval;
    this.rb1ByteBinary = rb1ByteBinary;
    this.rbAsciiWithCr = rbAsciiWithCr;
    this.rbAsciiWithCrlf = rbAsciiWithCrlf;
    this.rbAsciiWithLeadingPlusAndCr = rbAsciiWithLeadingPlusAndCr;
    this.rbAsciiWithLeadingPlusAndCrlf = rbAsciiWithLeadingPlusAndCrlf;
    this.rbAsciiWithLeadingSAndCrlf = rbAsciiWithLeadingSAndCrlf;
    this.rbFast = rbFast;
    this.rbNormal = rbNormal;
    this.rbOutputInstantaneous = rbOutputInstantaneous;
    this.rbOutputTrueRealTime = rbOutputTrueRealTime;
    this.spBaudRate = spBaudRate;
    this.spBaudRateAuxiliary = spBaudRateAuxiliary;
    this.spDataBits = spDataBits;
    this.spDataBitsAuxiliary = spDataBitsAuxiliary;
    this.tvBaudRateAuxiliary = tvBaudRateAuxiliary;
    this.tvDataBitsAuxiliary = tvDataBitsAuxiliary;
    this.tvNumberOfDigitsAfterDecimal = tvNumberOfDigitsAfterDecimal;
    this.tvOutputAsciiSpeedBinCounts = tvOutputAsciiSpeedBinCounts;
    this.tvOutputUpdateRate = tvOutputUpdateRate;
    this.tvOutputUpdateRateValue = tvOutputUpdateRateValue;
    this.tvSpeedMeasurementMode = tvSpeedMeasurementMode;
    this.tvSpeedOutputRate = tvSpeedOutputRate;
    this.tvTrueRealTimeAvgInterval = tvTrueRealTimeAvgInterval;
    this.tvTrueRealTimeAvgIntervalUnit = tvTrueRealTimeAvgIntervalUnit;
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
  public static FragmentSS400DataOutputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSS400DataOutputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given: the parent is used only to
    // build the root's layout params, and attaching is left to the next step.
    View root = inflater.inflate(R.layout.fragment_s_s400_data_output, parent, false);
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
  public static FragmentSS400DataOutputBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it still holds the id that failed.
    int id;
    // Labeled block: each null result breaks out to the throw below, and the only normal way out
    // is the return at its end. Ids are tried in case-insensitive alphabetical order, which is
    // also the field order.
    missingId: {
      id = R.id.cb_disable_count_up;
      // findChildViewById is generic, so the assignment casts to CheckBox; a view with this id but
      // another type raises ClassCastException here instead of the missing-id error.
      CheckBox cbDisableCountUp = ViewBindings.findChildViewById(rootView, id);
      if (cbDisableCountUp == null) {
        break missingId;
      }

      id = R.id.cb_enable_output_ascii_speed_bin_counts;
      CheckBox cbEnableOutputAsciiSpeedBinCounts = ViewBindings.findChildViewById(rootView, id);
      if (cbEnableOutputAsciiSpeedBinCounts == null) {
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

      id = R.id.et_number_of_digits_after_decimal;
      EditText etNumberOfDigitsAfterDecimal = ViewBindings.findChildViewById(rootView, id);
      if (etNumberOfDigitsAfterDecimal == null) {
        break missingId;
      }

      id = R.id.et_true_real_time_avg_interval;
      EditText etTrueRealTimeAvgInterval = ViewBindings.findChildViewById(rootView, id);
      if (etTrueRealTimeAvgInterval == null) {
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

      id = R.id.rb_ascii_with_leading_S_and_crlf;
      RadioButton rbAsciiWithLeadingSAndCrlf = ViewBindings.findChildViewById(rootView, id);
      if (rbAsciiWithLeadingSAndCrlf == null) {
        break missingId;
      }

      id = R.id.rb_fast;
      RadioButton rbFast = ViewBindings.findChildViewById(rootView, id);
      if (rbFast == null) {
        break missingId;
      }

      id = R.id.rb_normal;
      RadioButton rbNormal = ViewBindings.findChildViewById(rootView, id);
      if (rbNormal == null) {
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

      id = R.id.tv_baud_rate_auxiliary;
      AppCompatTextView tvBaudRateAuxiliary = ViewBindings.findChildViewById(rootView, id);
      if (tvBaudRateAuxiliary == null) {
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

      id = R.id.tv_output_ascii_speed_bin_counts;
      TextView tvOutputAsciiSpeedBinCounts = ViewBindings.findChildViewById(rootView, id);
      if (tvOutputAsciiSpeedBinCounts == null) {
        break missingId;
      }

      id = R.id.tv_output_update_rate;
      TextView tvOutputUpdateRate = ViewBindings.findChildViewById(rootView, id);
      if (tvOutputUpdateRate == null) {
        break missingId;
      }

      id = R.id.tv_output_update_rate_value;
      // Looked up separately from tv_output_update_rate; a layout holding only one of the two
      // fails bind.
      TextView tvOutputUpdateRateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOutputUpdateRateValue == null) {
        break missingId;
      }

      // Cast to AppCompatTextView like tvBaudRateAuxiliary, so the view found for this id must be
      // of that class or a subclass at runtime.
      id = R.id.tv_speed_measurement_mode;
      AppCompatTextView tvSpeedMeasurementMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedMeasurementMode == null) {
        break missingId;
      }

      id = R.id.tv_speed_output_rate;
      TextView tvSpeedOutputRate = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedOutputRate == null) {
        break missingId;
      }

      id = R.id.tv_true_real_time_avg_interval;
      AppCompatTextView tvTrueRealTimeAvgInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvTrueRealTimeAvgInterval == null) {
        break missingId;
      }

      // Last lookup; a failure here means all 31 earlier ids were found, since the block breaks on
      // the first null.
      id = R.id.tv_true_real_time_avg_interval_unit;
      AppCompatTextView tvTrueRealTimeAvgIntervalUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvTrueRealTimeAvgIntervalUnit == null) {
        break missingId;
      }

      // Reached only after all 32 lookups succeed. The cast needs the root itself to be a
      // ScrollView; any other root fails here with ClassCastException even though every child was
      // found.
      return new FragmentSS400DataOutputBinding((ScrollView) rootView, cbDisableCountUp,
          cbEnableOutputAsciiSpeedBinCounts, cbEnableSpeedOnAuxiliary, cbEnableSpeedOnPrimary,
          cbHeartbeat0s, cbSendInFrontOf0, etNumberOfDigitsAfterDecimal, etTrueRealTimeAvgInterval,
          rb1ByteBinary, rbAsciiWithCr, rbAsciiWithCrlf, rbAsciiWithLeadingPlusAndCr,
          rbAsciiWithLeadingPlusAndCrlf, rbAsciiWithLeadingSAndCrlf, rbFast, rbNormal,
          rbOutputInstantaneous, rbOutputTrueRealTime, spBaudRate, spBaudRateAuxiliary, spDataBits,
          spDataBitsAuxiliary, tvBaudRateAuxiliary, tvDataBitsAuxiliary,
          tvNumberOfDigitsAfterDecimal, tvOutputAsciiSpeedBinCounts, tvOutputUpdateRate,
          tvOutputUpdateRateValue, tvSpeedMeasurementMode, tvSpeedOutputRate,
          tvTrueRealTimeAvgInterval, tvTrueRealTimeAvgIntervalUnit);
    }
    // Runs only after a break. getResourceName turns the stored id into a full name of the form
    // package:type/entry; if rb_fast were the first id missing, the name would end in id/rb_fast.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported: if rb_fast and tv_speed_output_rate were both absent,
    // the message would name rb_fast alone, since the block stops at the first break and no
    // instance is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
