/*
 * Holds references to the six views the diagnostics layout must contain: an auto-complete text
 * field, an image button, two buttons, a container and a list. Both inflate methods end in bind,
 * which looks each ID up in order and throws a NullPointerException naming the first one absent.
 * Only a complete set reaches the private constructor, so no public field of an instance is null.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class FragmentSlDiagnosticsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoCompleteTextView acvPingValue;

  @NonNull
  public final ImageButton btDropdown;

  @NonNull
  public final Button btPing;

  @NonNull
  public final Button btRunNetworkDiagnostics;

  @NonNull
  public final ConstraintLayout clOptionsSpinner;

  /**
   * lvLog is bound as a bare ListView; no adapter is attached in this class.
   */
  @NonNull
  public final ListView lvLog;

  private FragmentSlDiagnosticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoCompleteTextView acvPingValue, @NonNull ImageButton btDropdown,
      @NonNull Button btPing, @NonNull Button btRunNetworkDiagnostics,
      @NonNull ConstraintLayout clOptionsSpinner, @NonNull ListView lvLog) {
    this.rootView = rootView;
    this.acvPingValue = acvPingValue;
    this.btDropdown = btDropdown;
    this.btPing = btPing;
    this.btRunNetworkDiagnostics = btRunNetworkDiagnostics;
    this.clOptionsSpinner = clOptionsSpinner;
    this.lvLog = lvLog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSlDiagnosticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSlDiagnosticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be built; attaching stays with the
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sl_diagnostics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSlDiagnosticsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Any null lookup breaks out here with id left at the failing view's ID, so the return is
    // skipped and control falls to the exception below.
    missingId: {
      id = R.id.acv_ping_value;
      AutoCompleteTextView acvPingValue = ViewBindings.findChildViewById(rootView, id);
      if (acvPingValue == null) {
        break missingId;
      }

      id = R.id.bt_dropdown;
      ImageButton btDropdown = ViewBindings.findChildViewById(rootView, id);
      if (btDropdown == null) {
        break missingId;
      }

      id = R.id.bt_ping;
      Button btPing = ViewBindings.findChildViewById(rootView, id);
      if (btPing == null) {
        break missingId;
      }

      id = R.id.bt_run_network_diagnostics;
      Button btRunNetworkDiagnostics = ViewBindings.findChildViewById(rootView, id);
      if (btRunNetworkDiagnostics == null) {
        break missingId;
      }

      id = R.id.cl_options_spinner;
      ConstraintLayout clOptionsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (clOptionsSpinner == null) {
        break missingId;
      }

      id = R.id.lv_log;
      ListView lvLog = ViewBindings.findChildViewById(rootView, id);
      if (lvLog == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a root that is not a
      // ConstraintLayout fails with ClassCastException instead.
      return new FragmentSlDiagnosticsBinding((ConstraintLayout) rootView, acvPingValue, btDropdown,
          btPing, btRunNetworkDiagnostics, clOptionsSpinner, lvLog);
    }
    // For example, a layout without lv_log but with the five views checked before it ends here
    // with id set to R.id.lv_log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
