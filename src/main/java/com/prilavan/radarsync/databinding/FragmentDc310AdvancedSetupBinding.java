/*
 * Binds the fragment_dc310_advanced_setup layout to an object holding typed references to its root
 * ConstraintLayout and thirteen required child views: three CheckBoxes, two ConstraintLayouts, one
 * EditText and seven TextViews. Both inflate overloads inflate the layout and pass the result to
 * bind. bind looks up each child id under the root in a fixed order and builds the object only
 * when every lookup finds a view. If a view is missing, bind throws a NullPointerException naming
 * that view's resource, so a caller never gets a partly filled binding.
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

public final class FragmentDc310AdvancedSetupBinding implements ViewBinding {
  /**
   * Holds the exact view bind received, cast to ConstraintLayout, and getRoot returns it
   * unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbEnableOnVehicleLogged;

  @NonNull
  public final CheckBox cbEnableSend0WhenNoTrafficInAveragePeriod;

  @NonNull
  public final CheckBox cbEnableTrueAverageSpeedOutput;

  @NonNull
  public final ConstraintLayout clAsciiOutputEvent;

  @NonNull
  public final ConstraintLayout clBiDirectionalSpeedOutput;

  /**
   * bind only checks that this entry exists and never reads its text. Parsing the seconds and
   * checking their range are left to the code that uses the binding, which can show problems in
   * tvAverageTimeError.
   */
  @NonNull
  public final EditText etAverageTimeInSecs;

  @NonNull
  public final TextView tvAsciiOutputEvent;

  @NonNull
  public final TextView tvAverageTimeError;

  @NonNull
  public final TextView tvAverageTimeSecs;

  @NonNull
  public final TextView tvEnableOnVehicleLogged;

  @NonNull
  public final TextView tvEnableTrueAverageSpeedOutput;

  @NonNull
  public final TextView tvSend0WhenNoTrafficInAveragePeriod;

  @NonNull
  public final TextView tvTrueBidirectionalSpeedOutput;

  /**
   * Private, so instances come only from bind, after each argument has been checked non-null;
   * every field is assigned once here and never reassigned.
   */
  private FragmentDc310AdvancedSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbEnableOnVehicleLogged,
      @NonNull CheckBox cbEnableSend0WhenNoTrafficInAveragePeriod,
      @NonNull CheckBox cbEnableTrueAverageSpeedOutput,
      @NonNull ConstraintLayout clAsciiOutputEvent,
      @NonNull ConstraintLayout clBiDirectionalSpeedOutput, @NonNull EditText etAverageTimeInSecs,
      @NonNull TextView tvAsciiOutputEvent, @NonNull TextView tvAverageTimeError,
      @NonNull TextView tvAverageTimeSecs, @NonNull TextView tvEnableOnVehicleLogged,
      @NonNull TextView tvEnableTrueAverageSpeedOutput,
      @NonNull TextView tvSend0WhenNoTrafficInAveragePeriod,
      @NonNull TextView tvTrueBidirectionalSpeedOutput) {
    this.rootView = rootView;
    this.cbEnableOnVehicleLogged = cbEnableOnVehicleLogged;
    this.cbEnableSend0WhenNoTrafficInAveragePeriod = cbEnableSend0WhenNoTrafficInAveragePeriod;
    this.cbEnableTrueAverageSpeedOutput = cbEnableTrueAverageSpeedOutput;
    this.clAsciiOutputEvent = clAsciiOutputEvent;
    this.clBiDirectionalSpeedOutput = clBiDirectionalSpeedOutput;
    this.etAverageTimeInSecs = etAverageTimeInSecs;
    this.tvAsciiOutputEvent = tvAsciiOutputEvent;
    this.tvAverageTimeError = tvAverageTimeError;
    this.tvAverageTimeSecs = tvAverageTimeSecs;
    this.tvEnableOnVehicleLogged = tvEnableOnVehicleLogged;
    this.tvEnableTrueAverageSpeedOutput = tvEnableTrueAverageSpeedOutput;
    this.tvSend0WhenNoTrafficInAveragePeriod = tvSend0WhenNoTrafficInAveragePeriod;
    this.tvTrueBidirectionalSpeedOutput = tvTrueBidirectionalSpeedOutput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must add it to the hierarchy.
   */
  @NonNull
  public static FragmentDc310AdvancedSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDc310AdvancedSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build the root's layout params from it, but
    // attachToRoot stays false. With true, the inflater would return the parent instead of the
    // inflated root, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_dc310_advanced_setup, parent, false);
    // With attachToParent true the parent must be non-null, or parent.addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception comes after the root has
    // already been added to the parent.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere. rootView must be a ConstraintLayout, but the cast
   * happens only after all thirteen lookups succeed, so a wrong root type shows up as a
   * ClassCastException, not as the missing-view message.
   */
  @NonNull
  public static FragmentDc310AdvancedSetupBinding bind(@NonNull View rootView) {
    // The first lookup that finds no view leaves the block and reports its id.
    int id;
    // Each step assigns id before its lookup, so after a break id still holds the failing id. For
    // example, if et_average_time_in_secs is absent, the first five checks pass, the sixth breaks,
    // and the message names that id. Views checked later are never looked up, so a second missing
    // view goes unreported.
    missingId: {
      id = R.id.cb_enable_on_vehicle_logged;
      CheckBox cbEnableOnVehicleLogged = ViewBindings.findChildViewById(rootView, id);
      if (cbEnableOnVehicleLogged == null) {
        break missingId;
      }

      id = R.id.cb_enable_send_0_when_no_traffic_in_average_period;
      CheckBox cbEnableSend0WhenNoTrafficInAveragePeriod = ViewBindings.findChildViewById(rootView, id);
      if (cbEnableSend0WhenNoTrafficInAveragePeriod == null) {
        break missingId;
      }

      id = R.id.cb_enable_true_average_speed_output;
      CheckBox cbEnableTrueAverageSpeedOutput = ViewBindings.findChildViewById(rootView, id);
      if (cbEnableTrueAverageSpeedOutput == null) {
        break missingId;
      }

      id = R.id.cl_ascii_output_event;
      ConstraintLayout clAsciiOutputEvent = ViewBindings.findChildViewById(rootView, id);
      if (clAsciiOutputEvent == null) {
        break missingId;
      }

      id = R.id.cl_bi_directional_speed_output;
      ConstraintLayout clBiDirectionalSpeedOutput = ViewBindings.findChildViewById(rootView, id);
      if (clBiDirectionalSpeedOutput == null) {
        break missingId;
      }

      id = R.id.et_average_time_in_secs;
      EditText etAverageTimeInSecs = ViewBindings.findChildViewById(rootView, id);
      if (etAverageTimeInSecs == null) {
        break missingId;
      }

      id = R.id.tv_ascii_output_event;
      TextView tvAsciiOutputEvent = ViewBindings.findChildViewById(rootView, id);
      if (tvAsciiOutputEvent == null) {
        break missingId;
      }

      id = R.id.tv_average_time_error;
      TextView tvAverageTimeError = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageTimeError == null) {
        break missingId;
      }

      id = R.id.tv_average_time_secs;
      TextView tvAverageTimeSecs = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageTimeSecs == null) {
        break missingId;
      }

      id = R.id.tv_enable_on_vehicle_logged;
      TextView tvEnableOnVehicleLogged = ViewBindings.findChildViewById(rootView, id);
      if (tvEnableOnVehicleLogged == null) {
        break missingId;
      }

      id = R.id.tv_enable_true_average_speed_output;
      TextView tvEnableTrueAverageSpeedOutput = ViewBindings.findChildViewById(rootView, id);
      if (tvEnableTrueAverageSpeedOutput == null) {
        break missingId;
      }

      id = R.id.tv_send_0_when_no_traffic_in_average_period;
      TextView tvSend0WhenNoTrafficInAveragePeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvSend0WhenNoTrafficInAveragePeriod == null) {
        break missingId;
      }

      id = R.id.tv_true_bidirectional_speed_output;
      TextView tvTrueBidirectionalSpeedOutput = ViewBindings.findChildViewById(rootView, id);
      if (tvTrueBidirectionalSpeedOutput == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view.
      return new FragmentDc310AdvancedSetupBinding((ConstraintLayout) rootView,
          cbEnableOnVehicleLogged, cbEnableSend0WhenNoTrafficInAveragePeriod,
          cbEnableTrueAverageSpeedOutput, clAsciiOutputEvent, clBiDirectionalSpeedOutput,
          etAverageTimeInSecs, tvAsciiOutputEvent, tvAverageTimeError, tvAverageTimeSecs,
          tvEnableOnVehicleLogged, tvEnableTrueAverageSpeedOutput,
          tvSend0WhenNoTrafficInAveragePeriod, tvTrueBidirectionalSpeedOutput);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block. A layout variant that lacks any of
    // these ids fails here at bind time rather than later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
