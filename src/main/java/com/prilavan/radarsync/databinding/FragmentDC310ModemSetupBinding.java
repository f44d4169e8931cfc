/*
 * Gives typed access to the views of the modem setup layout, whose root is a ConstraintLayout. The
 * layout holds a command field, a dropdown button, three action buttons, several nested
 * ConstraintLayouts, an APN text field, a log list, two spinners, a scroll view and five text
 * views. Both inflate overloads inflate the layout and pass its root to bind. bind finds every
 * view by id in a fixed order and builds the object only when all of them exist. The root is also
 * stored a second time, as parentDc310Modem, so two fields point to the same object.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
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
 * Every public field is final and non-null once bind returns, so callers can use them without null
 * checks; they still hold their views only while the caller keeps this instance.
 */
public final class FragmentDC310ModemSetupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoCompleteTextView atCmd;

  @NonNull
  public final ImageButton btDropdown;

  @NonNull
  public final Button btRunNetworkDiagnostics;

  @NonNull
  public final Button btSetCarrier;

  @NonNull
  public final Button btStartModemConfiguration;

  @NonNull
  public final ConstraintLayout clAdvancedMode;

  @NonNull
  public final ConstraintLayout clApnCarrierSetup;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout clOperatingModeConfig;

  @NonNull
  public final ConstraintLayout clOptionsSpinner;

  @NonNull
  public final EditText etApn;

  @NonNull
  public final ListView lvLog;

  /**
   * This is the root view itself, not a separate child, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout parentDc310Modem;

  @NonNull
  public final ConstraintLayout spBackgroundCarrier;

  @NonNull
  public final Spinner spCarrier;

  @NonNull
  public final ConstraintLayout spinnerBackground;

  @NonNull
  public final Spinner spinnerMode;

  @NonNull
  public final ScrollView svMain;

  @NonNull
  public final TextView tvApn;

  @NonNull
  public final TextView tvApnCarrierConfig;

  @NonNull
  public final TextView tvCallOutModeConfig;

  @NonNull
  public final TextView tvCarrier;

  @NonNull
  public final TextView tvOperatingMode;

  /**
   * Private and reached only from bind. The arguments must follow the field order, so adding or
   * removing a view means changing this list, the constructor call in bind and the lookups, all in
   * step.
   */
  private FragmentDC310ModemSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoCompleteTextView atCmd, @NonNull ImageButton btDropdown,
      @NonNull Button btRunNetworkDiagnostics, @NonNull Button btSetCarrier,
      @NonNull Button btStartModemConfiguration, @NonNull ConstraintLayout clAdvancedMode,
      @NonNull ConstraintLayout clApnCarrierSetup, @NonNull ConstraintLayout clContainer,
      @NonNull ConstraintLayout clOperatingModeConfig, @NonNull ConstraintLayout clOptionsSpinner,
      @NonNull EditText etApn, @NonNull ListView lvLog, @NonNull ConstraintLayout parentDc310Modem,
      @NonNull ConstraintLayout spBackgroundCarrier, @NonNull Spinner spCarrier,
      @NonNull ConstraintLayout spinnerBackground, @NonNull Spinner spinnerMode,
      @NonNull ScrollView svMain, @NonNull TextView tvApn, @NonNull TextView tvApnCarrierConfig,
      @NonNull TextView tvCallOutModeConfig, @NonNull TextView tvCarrier,
      @NonNull TextView tvOperatingMode) {
    this.rootView = rootView;
    this.atCmd = atCmd;
    this.btDropdown = btDropdown;
    this.btRunNetworkDiagnostics = btRunNetworkDiagnostics;
    this.btSetCarrier = btSetCarrier;
    this.btStartModemConfiguration = btStartModemConfiguration;
    this.clAdvancedMode = clAdvancedMode;
    this.clApnCarrierSetup = clApnCarrierSetup;
    this.clContainer = clContainer;
    this.clOperatingModeConfig = clOperatingModeConfig;
    this.clOptionsSpinner = clOptionsSpinner;
    this.etApn = etApn;
    this.lvLog = lvLog;
    this.parentDc310Modem = parentDc310Modem;
    this.spBackgroundCarrier = spBackgroundCarrier;
    this.spCarrier = spCarrier;
    this.spinnerBackground = spinnerBackground;
    this.spinnerMode = spinnerMode;
    this.svMain = svMain;
    this.tvApn = tvApn;
    this.tvApnCarrierConfig = tvApnCarrierConfig;
    this.tvCallOutModeConfig = tvCallOutModeConfig;
    this.tvCarrier = tvCarrier;
    this.tvOperatingMode = tvOperatingMode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The return type is narrowed to ConstraintLayout because bind casts the root to that type
    // before constructing.
    return rootView;
  }

  @NonNull
  public static FragmentDC310ModemSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes from the XML are not applied; pass the
    // real container when one exists.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDC310ModemSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here so the call returns the layout's own root; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.fragment_d_c310_modem_setup, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDC310ModemSetupBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    missingId: {
      // findChildViewById is generic, so each result is cast to the declared type on assignment; a
      // view that exists under this id but has another class throws ClassCastException here, not
      // the missing-view error below.
      id = R.id.at_cmd;
      AutoCompleteTextView atCmd = ViewBindings.findChildViewById(rootView, id);
      if (atCmd == null) {
        break missingId;
      }

      id = R.id.bt_dropdown;
      ImageButton btDropdown = ViewBindings.findChildViewById(rootView, id);
      if (btDropdown == null) {
        break missingId;
      }

      id = R.id.bt_run_network_diagnostics;
      Button btRunNetworkDiagnostics = ViewBindings.findChildViewById(rootView, id);
      if (btRunNetworkDiagnostics == null) {
        break missingId;
      }

      id = R.id.bt_set_carrier;
      Button btSetCarrier = ViewBindings.findChildViewById(rootView, id);
      if (btSetCarrier == null) {
        break missingId;
      }

      id = R.id.bt_start_modem_configuration;
      Button btStartModemConfiguration = ViewBindings.findChildViewById(rootView, id);
      if (btStartModemConfiguration == null) {
        break missingId;
      }

      // The next five lookups are nested ConstraintLayouts. Each is required, so removing any of
      // them from the layout makes bind throw even though no other code here reads them.
      id = R.id.cl_advanced_mode;
      ConstraintLayout clAdvancedMode = ViewBindings.findChildViewById(rootView, id);
      if (clAdvancedMode == null) {
        break missingId;
      }

      id = R.id.cl_apn_carrier_setup;
      ConstraintLayout clApnCarrierSetup = ViewBindings.findChildViewById(rootView, id);
      if (clApnCarrierSetup == null) {
        break missingId;
      }

      id = R.id.cl_container;
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.cl_operating_mode_config;
      ConstraintLayout clOperatingModeConfig = ViewBindings.findChildViewById(rootView, id);
      if (clOperatingModeConfig == null) {
        break missingId;
      }

      id = R.id.cl_options_spinner;
      ConstraintLayout clOptionsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (clOptionsSpinner == null) {
        break missingId;
      }

      id = R.id.et_apn;
      EditText etApn = ViewBindings.findChildViewById(rootView, id);
      if (etApn == null) {
        break missingId;
      }

      id = R.id.lv_log;
      ListView lvLog = ViewBindings.findChildViewById(rootView, id);
      if (lvLog == null) {
        break missingId;
      }

      // The root is taken directly instead of being looked up by id, so it is never null and needs
      // no check. The cast runs before the remaining lookups, so a root that is not a
      // ConstraintLayout fails here with ClassCastException before any later missing id can be
      // reported.
      ConstraintLayout parentDc310Modem = (ConstraintLayout) rootView;

      id = R.id.sp_background_carrier;
      ConstraintLayout spBackgroundCarrier = ViewBindings.findChildViewById(rootView, id);
      if (spBackgroundCarrier == null) {
        break missingId;
      }

      // Both spinners and their ConstraintLayout backgrounds are found independently; the
      // backgrounds are required even though only the spinners hold a selection.
      id = R.id.sp_carrier;
      Spinner spCarrier = ViewBindings.findChildViewById(rootView, id);
      if (spCarrier == null) {
        break missingId;
      }

      id = R.id.spinner_background;
      ConstraintLayout spinnerBackground = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBackground == null) {
        break missingId;
      }

      id = R.id.spinner_mode;
      Spinner spinnerMode = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMode == null) {
        break missingId;
      }

      id = R.id.sv_main;
      ScrollView svMain = ViewBindings.findChildViewById(rootView, id);
      if (svMain == null) {
        break missingId;
      }

      id = R.id.tv_apn;
      TextView tvApn = ViewBindings.findChildViewById(rootView, id);
      if (tvApn == null) {
        break missingId;
      }

      id = R.id.tv_apn_carrier_config;
      TextView tvApnCarrierConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvApnCarrierConfig == null) {
        break missingId;
      }

      id = R.id.tv_call_out_mode_config;
      TextView tvCallOutModeConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvCallOutModeConfig == null) {
        break missingId;
      }

      id = R.id.tv_carrier;
      TextView tvCarrier = ViewBindings.findChildViewById(rootView, id);
      if (tvCarrier == null) {
        break missingId;
      }

      id = R.id.tv_operating_mode;
      TextView tvOperatingMode = ViewBindings.findChildViewById(rootView, id);
      if (tvOperatingMode == null) {
        break missingId;
      }

      // The cast repeats the one made for parentDc310Modem and cannot fail at this point, since
      // that earlier cast already succeeded on the same object.
      return new FragmentDC310ModemSetupBinding((ConstraintLayout) rootView, atCmd, btDropdown,
          btRunNetworkDiagnostics, btSetCarrier, btStartModemConfiguration, clAdvancedMode,
          clApnCarrierSetup, clContainer, clOperatingModeConfig, clOptionsSpinner, etApn, lvLog,
          parentDc310Modem, spBackgroundCarrier, spCarrier, spinnerBackground, spinnerMode, svMain,
          tvApn, tvApnCarrierConfig, tvCallOutModeConfig, tvCarrier, tvOperatingMode);
    }
    // id still holds the value from the failed lookup, because each step sets it before searching;
    // getResourceName turns it into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
