/*
 * Holds references to the eighteen views the serial-port layout must contain: checkboxes, radio
 * buttons and their group, a baud-rate spinner, labels and the containers around them. Callers
 * either inflate the layout or pass an existing tree to bind; both routes run the same ID checks,
 * which stop at the first missing view and throw a NullPointerException naming it. The private
 * constructor is reached only when every lookup has returned a view, so each public field of a
 * built instance is non-null.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

/**
 * Each field below is bound on its own by ID; the class records no link between a checkbox and its
 * container or between a radio button and its group.
 */
public final class FragmentSlSerialPortBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbEnableRs485Rs422;

  @NonNull
  public final CheckBox cbEnableRtsCts;

  @NonNull
  public final ConstraintLayout clBaudRate;

  @NonNull
  public final ConstraintLayout clEnableRs485Rs422;

  @NonNull
  public final ConstraintLayout clEnableRtsCts;

  @NonNull
  public final ConstraintLayout clSerialCommunications;

  @NonNull
  public final ConstraintLayout clSerialInterface;

  @NonNull
  public final ConstraintLayout clSerialInterfaceComponent;

  /**
   * The three radio buttons are held alongside rgSerialInterface; this class keeps no selection
   * state, so which one is checked must be read from the views.
   */
  @NonNull
  public final RadioButton rbRs232;

  @NonNull
  public final RadioButton rbRs4224WireFullDuplex;

  @NonNull
  public final RadioButton rbRs4852WireHalfDuplex;

  @NonNull
  public final RadioGroup rgSerialInterface;

  /**
   * This class gives spBaudRate no adapter and no selection.
   */
  @NonNull
  public final Spinner spBaudRate;

  @NonNull
  public final TextView tvBaudRate;

  @NonNull
  public final TextView tvEnableRs485Rs422Label;

  @NonNull
  public final TextView tvEnableRtsCtsLabel;

  @NonNull
  public final TextView tvSerialCommunications;

  @NonNull
  public final TextView tvSerialInterfaceLabel;

  /**
   * Private, so instances come only from bind; it copies each argument into its field without
   * checking it.
   */
  private FragmentSlSerialPortBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbEnableRs485Rs422, @NonNull CheckBox cbEnableRtsCts,
      @NonNull ConstraintLayout clBaudRate, @NonNull ConstraintLayout clEnableRs485Rs422,
      @NonNull ConstraintLayout clEnableRtsCts, @NonNull ConstraintLayout clSerialCommunications,
      @NonNull ConstraintLayout clSerialInterface,
      @NonNull ConstraintLayout clSerialInterfaceComponent, @NonNull RadioButton rbRs232,
      @NonNull RadioButton rbRs4224WireFullDuplex, @NonNull RadioButton rbRs4852WireHalfDuplex,
      @NonNull RadioGroup rgSerialInterface, @NonNull Spinner spBaudRate,
      @NonNull TextView tvBaudRate, @NonNull TextView tvEnableRs485Rs422Label,
      @NonNull TextView tvEnableRtsCtsLabel, @NonNull TextView tvSerialCommunications,
      @NonNull TextView tvSerialInterfaceLabel) {
    this.rootView = rootView;
    this.cbEnableRs485Rs422 = cbEnableRs485Rs422;
    this.cbEnableRtsCts = cbEnableRtsCts;
    this.clBaudRate = clBaudRate;
    this.clEnableRs485Rs422 = clEnableRs485Rs422;
    this.clEnableRtsCts = clEnableRtsCts;
    this.clSerialCommunications = clSerialCommunications;
    this.clSerialInterface = clSerialInterface;
    this.clSerialInterfaceComponent = clSerialInterfaceComponent;
    this.rbRs232 = rbRs232;
    this.rbRs4224WireFullDuplex = rbRs4224WireFullDuplex;
    this.rbRs4852WireHalfDuplex = rbRs4852WireHalfDuplex;
    this.rgSerialInterface = rgSerialInterface;
    this.spBaudRate = spBaudRate;
    this.tvBaudRate = tvBaudRate;
    this.tvEnableRs485Rs422Label = tvEnableRs485Rs422Label;
    this.tvEnableRtsCtsLabel = tvEnableRtsCtsLabel;
    this.tvSerialCommunications = tvSerialCommunications;
    this.tvSerialInterfaceLabel = tvSerialInterfaceLabel;
  }

  /**
   * Returns the ConstraintLayout that bind received, which is the inflated root when an inflate
   * method was used.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout params are not built against
   * any container.
   */
  @NonNull
  public static FragmentSlSerialPortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSlSerialPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the returned view is the layout's root
    // and not the parent; a true attachToParent then adds it explicitly and needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_sl_serial_port, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths share bind, so a freshly inflated layout gets the same required-view
    // checks as an existing tree.
    return bind(root);
  }

  /**
   * Expects rootView to be a ConstraintLayout holding all eighteen IDs at any depth below it;
   * findChildViewById never matches the root's own ID.
   */
  @NonNull
  public static FragmentSlSerialPortBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // A null from any lookup breaks out of this block with id naming that view and skips the
    // constructor; the block otherwise ends in a return, so only a failed lookup reaches the code
    // after it.
    missingId: {
      id = R.id.cb_enable_rs485_rs422;
      CheckBox cbEnableRs485Rs422 = ViewBindings.findChildViewById(rootView, id);
      if (cbEnableRs485Rs422 == null) {
        break missingId;
      }

      id = R.id.cb_enable_rts_cts;
      CheckBox cbEnableRtsCts = ViewBindings.findChildViewById(rootView, id);
      if (cbEnableRtsCts == null) {
        break missingId;
      }

      id = R.id.cl_baud_rate;
      ConstraintLayout clBaudRate = ViewBindings.findChildViewById(rootView, id);
      if (clBaudRate == null) {
        break missingId;
      }

      id = R.id.cl_enable_rs485_rs422;
      ConstraintLayout clEnableRs485Rs422 = ViewBindings.findChildViewById(rootView, id);
      if (clEnableRs485Rs422 == null) {
        break missingId;
      }

      id = R.id.cl_enable_rts_cts;
      ConstraintLayout clEnableRtsCts = ViewBindings.findChildViewById(rootView, id);
      if (clEnableRtsCts == null) {
        break missingId;
      }

      id = R.id.cl_serial_communications;
      ConstraintLayout clSerialCommunications = ViewBindings.findChildViewById(rootView, id);
      if (clSerialCommunications == null) {
        break missingId;
      }

      id = R.id.cl_serial_interface;
      ConstraintLayout clSerialInterface = ViewBindings.findChildViewById(rootView, id);
      if (clSerialInterface == null) {
        break missingId;
      }

      id = R.id.cl_serial_interface_component;
      ConstraintLayout clSerialInterfaceComponent = ViewBindings.findChildViewById(rootView, id);
      if (clSerialInterfaceComponent == null) {
        break missingId;
      }

      id = R.id.rb_rs232;
      RadioButton rbRs232 = ViewBindings.findChildViewById(rootView, id);
      if (rbRs232 == null) {
        break missingId;
      }

      // The ID keeps its underscores, as in rb_rs422_4_wire_full_duplex, while the field name
      // drops them; only the ID form appears in the error message.
      id = R.id.rb_rs422_4_wire_full_duplex;
      RadioButton rbRs4224WireFullDuplex = ViewBindings.findChildViewById(rootView, id);
      if (rbRs4224WireFullDuplex == null) {
        break missingId;
      }

      id = R.id.rb_rs485_2_wire_half_duplex;
      RadioButton rbRs4852WireHalfDuplex = ViewBindings.findChildViewById(rootView, id);
      if (rbRs4852WireHalfDuplex == null) {
        break missingId;
      }

      // The group is checked after its buttons; since each search covers the whole tree, buttons
      // nested inside the group are found before the group itself is looked up.
      id = R.id.rg_serial_interface;
      RadioGroup rgSerialInterface = ViewBindings.findChildViewById(rootView, id);
      if (rgSerialInterface == null) {
        break missingId;
      }

      id = R.id.sp_baud_rate;
      Spinner spBaudRate = ViewBindings.findChildViewById(rootView, id);
      if (spBaudRate == null) {
        break missingId;
      }

      id = R.id.tv_baud_rate;
      TextView tvBaudRate = ViewBindings.findChildViewById(rootView, id);
      if (tvBaudRate == null) {
        break missingId;
      }

      id = R.id.tv_enable_rs485_rs422_label;
      TextView tvEnableRs485Rs422Label = ViewBindings.findChildViewById(rootView, id);
      if (tvEnableRs485Rs422Label == null) {
        break missingId;
      }

      id = R.id.tv_enable_rts_cts_label;
      TextView tvEnableRtsCtsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEnableRtsCtsLabel == null) {
        break missingId;
      }

      id = R.id.tv_serial_communications;
      TextView tvSerialCommunications = ViewBindings.findChildViewById(rootView, id);
      if (tvSerialCommunications == null) {
        break missingId;
      }

      id = R.id.tv_serial_interface_label;
      TextView tvSerialInterfaceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSerialInterfaceLabel == null) {
        break missingId;
      }

      // The root cast comes after all checks, so a root with every ID present that is not a
      // ConstraintLayout throws ClassCastException, not the missing-view error.
      return new FragmentSlSerialPortBinding((ConstraintLayout) rootView, cbEnableRs485Rs422,
          cbEnableRtsCts, clBaudRate, clEnableRs485Rs422, clEnableRtsCts, clSerialCommunications,
          clSerialInterface, clSerialInterfaceComponent, rbRs232, rbRs4224WireFullDuplex,
          rbRs4852WireHalfDuplex, rgSerialInterface, spBaudRate, tvBaudRate, tvEnableRs485Rs422Label,
          tvEnableRtsCtsLabel, tvSerialCommunications, tvSerialInterfaceLabel);
    }
    // If cb_enable_rs485_rs422 is absent, the very first lookup fails and the message carries its
    // resource name in the form package:id/cb_enable_rs485_rs422.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
