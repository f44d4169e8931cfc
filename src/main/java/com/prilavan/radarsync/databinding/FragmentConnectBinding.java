/*
 * Gives typed access to the views of the connect screen's layout: a LinearLayout root with two
 * buttons, two device lists, a nested LinearLayout and a text view. Both inflate overloads inflate
 * the layout and pass its root to bind. bind can also be called on a view that is already
 * inflated. bind looks up each child by id in a fixed order, then either builds the object with
 * every field filled or throws on the first view it cannot find. Fields are final and set only by
 * the private constructor, so an instance never changes after bind returns.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class FragmentConnectBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot so callers get the root with its concrete
   * LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAddRemoteRadar;

  @NonNull
  public final Button buttonBluetoothScan;

  @NonNull
  public final ListView knownDevices;

  @NonNull
  public final ListView newDevices;

  @NonNull
  public final LinearLayout newDevicesLayout;

  @NonNull
  public final TextView noKnownDevicesInList;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * lookup has succeeded; that is what keeps the NonNull fields true.
   */
  private FragmentConnectBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAddRemoteRadar, @NonNull Button buttonBluetoothScan,
      @NonNull ListView knownDevices, @NonNull ListView newDevices,
      @NonNull LinearLayout newDevicesLayout, @NonNull TextView noKnownDevicesInList) {
    this.rootView = rootView;
    this.buttonAddRemoteRadar = buttonAddRemoteRadar;
    this.buttonBluetoothScan = buttonBluetoothScan;
    this.knownDevices = knownDevices;
    this.newDevices = newDevices;
    this.newDevicesLayout = newDevicesLayout;
    this.noKnownDevicesInList = noKnownDevicesInList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot create layout params for the root, so the layout_
    // attributes on the layout's root element are dropped; use the three-argument form when a
    // parent exists.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach is done by hand below instead of here, so inflate always returns the layout's own
    // root rather than the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_connect, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException, so a
      // parent is required in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    missingId: {
      // The lookups run in this order, so if several views are missing, the error names only the
      // first one, e.g. button_add_remote_radar before known_devices.
      id = R.id.button_add_remote_radar;
      Button buttonAddRemoteRadar = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddRemoteRadar == null) {
        break missingId;
      }

      id = R.id.button_bluetooth_scan;
      Button buttonBluetoothScan = ViewBindings.findChildViewById(rootView, id);
      if (buttonBluetoothScan == null) {
        break missingId;
      }

      id = R.id.known_devices;
      ListView knownDevices = ViewBindings.findChildViewById(rootView, id);
      if (knownDevices == null) {
        break missingId;
      }

      id = R.id.new_devices;
      ListView newDevices = ViewBindings.findChildViewById(rootView, id);
      if (newDevices == null) {
        break missingId;
      }

      id = R.id.new_devices_layout;
      LinearLayout newDevicesLayout = ViewBindings.findChildViewById(rootView, id);
      if (newDevicesLayout == null) {
        break missingId;
      }

      id = R.id.no_known_devices_in_list;
      TextView noKnownDevicesInList = ViewBindings.findChildViewById(rootView, id);
      if (noKnownDevicesInList == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given view is not a LinearLayout, for example
      // if bind is handed a child instead of the layout root.
      return new FragmentConnectBinding((LinearLayout) rootView, buttonAddRemoteRadar,
          buttonBluetoothScan, knownDevices, newDevices, newDevicesLayout, noKnownDevicesInList);
    }
    // getResourceName turns the int id into its package:type/name form, so the message shows a
    // readable name such as one ending in id/new_devices.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
