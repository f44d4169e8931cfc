/*
 * Binds the Bluetooth modify screen's views, an alias EditText and four buttons, under a
 * LinearLayout root. inflate loads R.layout.activity_modify_bluetooth, attaches to parent by hand
 * when asked, and calls bind, which requires all five IDs before building an instance whose fields
 * never change. The first missing ID aborts binding with a NullPointerException that names it.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class ActivityModifyBluetoothBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText aliasEditText;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final Button okayButton;

  @NonNull
  public final Button unpairButton;

  /**
   * Private, with bind as the only caller; the four Buttons must be passed in this parameter
   * order, which the compiler cannot check since they share a type.
   */
  private ActivityModifyBluetoothBinding(@NonNull LinearLayout rootView,
      @NonNull EditText aliasEditText, @NonNull Button cancelButton, @NonNull Button clearButton,
      @NonNull Button okayButton, @NonNull Button unpairButton) {
    this.rootView = rootView;
    this.aliasEditText = aliasEditText;
    this.cancelButton = cancelButton;
    this.clearButton = clearButton;
    this.okayButton = okayButton;
    this.unpairButton = unpairButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's LayoutParams here; the addView below runs only
    // for attachToParent true and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_modify_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyBluetoothBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // Lookups run in this order, so with both aliasEditText and cancelButton absent the error
      // names aliasEditText, the first one tried.
      id = R.id.aliasEditText;
      EditText aliasEditText = ViewBindings.findChildViewById(rootView, id);
      if (aliasEditText == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.clearButton;
      Button clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.okayButton;
      Button okayButton = ViewBindings.findChildViewById(rootView, id);
      if (okayButton == null) {
        break missingId;
      }

      id = R.id.unpairButton;
      Button unpairButton = ViewBindings.findChildViewById(rootView, id);
      if (unpairButton == null) {
        break missingId;
      }

      return new ActivityModifyBluetoothBinding((LinearLayout) rootView, aliasEditText,
          cancelButton, clearButton, okayButton, unpairButton);
    }
    // getResourceName supplies the full name of the missing id for the message, in the form
    // package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
