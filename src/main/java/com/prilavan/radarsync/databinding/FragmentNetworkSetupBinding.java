/*
 * Gives typed access to the network setup screen: a ConstraintLayout root holding four
 * ConstraintLayout sections, eight EditText inputs and fourteen TextViews. The inflate overloads
 * inflate the layout without letting the inflater attach it, attach the root to the parent only on
 * request, and pass it to bind. bind looks up all twenty-six children in a fixed order. At the
 * first missing one it breaks out and throws a NullPointerException with that id's resource name;
 * otherwise it passes every view to the private constructor. The binding stores only these final
 * references and has no behavior beyond getRoot.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class FragmentNetworkSetupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is one of four ConstraintLayout fields; like the others it holds a view below the root,
   * found by the descending child search in bind.
   */
  @NonNull
  public final ConstraintLayout clCallInPortConfig;

  @NonNull
  public final ConstraintLayout clCallOutModeConfig;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout clCurrentModemMode;

  @NonNull
  public final EditText etCallInPortNumber;

  @NonNull
  public final EditText etCallIntervalMinutes;

  /**
   * This is the first of four EditTexts bound separately under ids numbered 1 to 4. Each is
   * required on its own, so a layout with fewer of them fails in bind at the first absent number.
   */
  @NonNull
  public final EditText etCallOutServerIpField1;

  @NonNull
  public final EditText etCallOutServerIpField2;

  @NonNull
  public final EditText etCallOutServerIpField3;

  @NonNull
  public final EditText etCallOutServerIpField4;

  @NonNull
  public final EditText etCustomerNumber;

  @NonNull
  public final EditText etServerPortNumber;

  @NonNull
  public final TextView tvCallInPortConfig;

  @NonNull
  public final TextView tvCallInPortNumber;

  /**
   * There are five TextView fields whose names end in ErrorMessage: call-in port number, call
   * interval minutes, server IP, customer number and server port number. Only one of them carries
   * the server IP name, although that entry is split over four EditTexts.
   */
  @NonNull
  public final TextView tvCallInPortNumberErrorMessage;

  @NonNull
  public final TextView tvCallIntervalMinutes;

  @NonNull
  public final TextView tvCallIntervalMinutesErrorMessage;

  @NonNull
  public final TextView tvCallOutModeConfig;

  @NonNull
  public final TextView tvCallServerIp;

  @NonNull
  public final TextView tvCallServerIpErrorMessage;

  @NonNull
  public final TextView tvCurrentModemMode;

  @NonNull
  public final TextView tvCurrentModemModeHeading;

  @NonNull
  public final TextView tvCustomerNumber;

  @NonNull
  public final TextView tvCustomerNumberErrorMessage;

  @NonNull
  public final TextView tvServerPortNumber;

  @NonNull
  public final TextView tvServerPortNumberErrorMessage;

  /**
   * Private, so instances come only from bind. The parameters follow the same order as the lookups
   * in bind, and each is stored as given in the final field of the same name.
   */
  private FragmentNetworkSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCallInPortConfig,
      @NonNull ConstraintLayout clCallOutModeConfig, @NonNull ConstraintLayout clContainer,
      @NonNull ConstraintLayout clCurrentModemMode, @NonNull EditText etCallInPortNumber,
      @NonNull EditText etCallIntervalMinutes, @NonNull EditText etCallOutServerIpField1,
      @NonNull EditText etCallOutServerIpField2, @NonNull EditText etCallOutServerIpField3,
      @NonNull EditText etCallOutServerIpField4, @NonNull EditText etCustomerNumber,
      @NonNull EditText etServerPortNumber, @NonNull TextView tvCallInPortConfig,
      @NonNull TextView tvCallInPortNumber, @NonNull TextView tvCallInPortNumberErrorMessage,
      @NonNull TextView tvCallIntervalMinutes, @NonNull TextView tvCallIntervalMinutesErrorMessage,
      @NonNull TextView tvCallOutModeConfig, @NonNull TextView tvCallServerIp,
      @NonNull TextView tvCallServerIpErrorMessage, @NonNull TextView tvCurrentModemMode,
      @NonNull TextView tvCurrentModemModeHeading, @NonNull TextView tvCustomerNumber,
      @NonNull TextView tvCustomerNumberErrorMessage, @NonNull TextView tvServerPortNumber,
      @NonNull TextView tvServerPortNumberErrorMessage) {
    this.rootView = rootView;
    this.clCallInPortConfig = clCallInPortConfig;
    this.clCallOutModeConfig = clCallOutModeConfig;
    this.clContainer = clContainer;
    this.clCurrentModemMode = clCurrentModemMode;
    this.etCallInPortNumber = etCallInPortNumber;
    this.etCallIntervalMinutes = etCallIntervalMinutes;
    this.etCallOutServerIpField1 = etCallOutServerIpField1;
    this.etCallOutServerIpField2 = etCallOutServerIpField2;
    this.etCallOutServerIpField3 = etCallOutServerIpField3;
    this.etCallOutServerIpField4 = etCallOutServerIpField4;
    this.etCustomerNumber = etCustomerNumber;
    this.etServerPortNumber = etServerPortNumber;
    this.tvCallInPortConfig = tvCallInPortConfig;
    this.tvCallInPortNumber = tvCallInPortNumber;
    this.tvCallInPortNumberErrorMessage = tvCallInPortNumberErrorMessage;
    this.tvCallIntervalMinutes = tvCallIntervalMinutes;
    this.tvCallIntervalMinutesErrorMessage = tvCallIntervalMinutesErrorMessage;
    this.tvCallOutModeConfig = tvCallOutModeConfig;
    this.tvCallServerIp = tvCallServerIp;
    this.tvCallServerIpErrorMessage = tvCallServerIpErrorMessage;
    this.tvCurrentModemMode = tvCurrentModemMode;
    this.tvCurrentModemModeHeading = tvCurrentModemModeHeading;
    this.tvCustomerNumber = tvCustomerNumber;
    this.tvCustomerNumberErrorMessage = tvCustomerNumberErrorMessage;
    this.tvServerPortNumber = tvServerPortNumber;
    this.tvServerPortNumberErrorMessage = tvServerPortNumberErrorMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNetworkSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the root gets no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNetworkSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params to the inflated root. If attachToParent is true
    // and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_network_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNetworkSetupBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each step assigns id before searching, so a break leaves id naming exactly the view that
      // was not found.
      id = R.id.cl_call_in_port_config;
      // findChildViewById searches the children of rootView and their descendants and returns null
      // when rootView is not a ViewGroup. With such a root, bind fails right here on the first id.
      ConstraintLayout clCallInPortConfig = ViewBindings.findChildViewById(rootView, id);
      if (clCallInPortConfig == null) {
        break missingId;
      }

      id = R.id.cl_call_out_mode_config;
      ConstraintLayout clCallOutModeConfig = ViewBindings.findChildViewById(rootView, id);
      if (clCallOutModeConfig == null) {
        break missingId;
      }

      id = R.id.cl_container;
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.cl_current_modem_mode;
      ConstraintLayout clCurrentModemMode = ViewBindings.findChildViewById(rootView, id);
      if (clCurrentModemMode == null) {
        break missingId;
      }

      id = R.id.et_call_in_port_number;
      EditText etCallInPortNumber = ViewBindings.findChildViewById(rootView, id);
      if (etCallInPortNumber == null) {
        break missingId;
      }

      id = R.id.et_call_interval_minutes;
      EditText etCallIntervalMinutes = ViewBindings.findChildViewById(rootView, id);
      if (etCallIntervalMinutes == null) {
        break missingId;
      }

      // The four IP fields are checked in the order 1, 2, 3, 4. If fields 2 and 4 are both
      // missing, the break happens at field 2, and field 4 is never looked up.
      id = R.id.et_call_out_server_ip_field_1;
      EditText etCallOutServerIpField1 = ViewBindings.findChildViewById(rootView, id);
      if (etCallOutServerIpField1 == null) {
        break missingId;
      }

      id = R.id.et_call_out_server_ip_field_2;
      EditText etCallOutServerIpField2 = ViewBindings.findChildViewById(rootView, id);
      if (etCallOutServerIpField2 == null) {
        break missingId;
      }

      id = R.id.et_call_out_server_ip_field_3;
      EditText etCallOutServerIpField3 = ViewBindings.findChildViewById(rootView, id);
      if (etCallOutServerIpField3 == null) {
        break missingId;
      }

      id = R.id.et_call_out_server_ip_field_4;
      EditText etCallOutServerIpField4 = ViewBindings.findChildViewById(rootView, id);
      if (etCallOutServerIpField4 == null) {
        break missingId;
      }

      id = R.id.et_customer_number;
      EditText etCustomerNumber = ViewBindings.findChildViewById(rootView, id);
      if (etCustomerNumber == null) {
        break missingId;
      }

      id = R.id.et_server_port_number;
      EditText etServerPortNumber = ViewBindings.findChildViewById(rootView, id);
      if (etServerPortNumber == null) {
        break missingId;
      }

      // From here fourteen TextViews are checked. Each result is assigned to a TextView variable,
      // so any TextView subclass, an EditText included, passes. A view that is not a TextView
      // throws ClassCastException instead of reaching the missing-view error.
      id = R.id.tv_call_in_port_config;
      TextView tvCallInPortConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvCallInPortConfig == null) {
        break missingId;
      }

      id = R.id.tv_call_in_port_number;
      TextView tvCallInPortNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCallInPortNumber == null) {
        break missingId;
      }

      id = R.id.tv_call_in_port_number_error_message;
      TextView tvCallInPortNumberErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvCallInPortNumberErrorMessage == null) {
        break missingId;
      }

      id = R.id.tv_call_interval_minutes;
      TextView tvCallIntervalMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tvCallIntervalMinutes == null) {
        break missingId;
      }

      id = R.id.tv_call_interval_minutes_error_message;
      TextView tvCallIntervalMinutesErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvCallIntervalMinutesErrorMessage == null) {
        break missingId;
      }

      id = R.id.tv_call_out_mode_config;
      TextView tvCallOutModeConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvCallOutModeConfig == null) {
        break missingId;
      }

      id = R.id.tv_call_server_ip;
      TextView tvCallServerIp = ViewBindings.findChildViewById(rootView, id);
      if (tvCallServerIp == null) {
        break missingId;
      }

      id = R.id.tv_call_server_ip_error_message;
      TextView tvCallServerIpErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvCallServerIpErrorMessage == null) {
        break missingId;
      }

      id = R.id.tv_current_modem_mode;
      TextView tvCurrentModemMode = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentModemMode == null) {
        break missingId;
      }

      id = R.id.tv_current_modem_mode_heading;
      TextView tvCurrentModemModeHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentModemModeHeading == null) {
        break missingId;
      }

      id = R.id.tv_customer_number;
      TextView tvCustomerNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerNumber == null) {
        break missingId;
      }

      id = R.id.tv_customer_number_error_message;
      TextView tvCustomerNumberErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerNumberErrorMessage == null) {
        break missingId;
      }

      id = R.id.tv_server_port_number;
      TextView tvServerPortNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvServerPortNumber == null) {
        break missingId;
      }

      id = R.id.tv_server_port_number_error_message;
      TextView tvServerPortNumberErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvServerPortNumberErrorMessage == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups returned non-null. The cast of rootView is the
      // last check and throws ClassCastException for a root that is not a ConstraintLayout.
      return new FragmentNetworkSetupBinding((ConstraintLayout) rootView, clCallInPortConfig,
          clCallOutModeConfig, clContainer, clCurrentModemMode, etCallInPortNumber,
          etCallIntervalMinutes, etCallOutServerIpField1, etCallOutServerIpField2,
          etCallOutServerIpField3, etCallOutServerIpField4, etCustomerNumber, etServerPortNumber,
          tvCallInPortConfig, tvCallInPortNumber, tvCallInPortNumberErrorMessage,
          tvCallIntervalMinutes, tvCallIntervalMinutesErrorMessage, tvCallOutModeConfig,
          tvCallServerIp, tvCallServerIpErrorMessage, tvCurrentModemMode, tvCurrentModemModeHeading,
          tvCustomerNumber, tvCustomerNumberErrorMessage, tvServerPortNumber,
          tvServerPortNumberErrorMessage);
    }
    // With twenty-six required views, only the first gap is reported. For example, if
    // tv_call_server_ip_error_message is missing, the message names it and the six TextViews after
    // it are never looked up, so fixing one id can expose the next missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
