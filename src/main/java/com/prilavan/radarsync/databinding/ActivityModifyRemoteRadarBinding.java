/*
 * Binds the remote radar modify screen's views under a RelativeLayout root: four EditTexts, for
 * alias, hostname, port number and timeout, and three buttons. inflate loads
 * R.layout.activity_modify_remote_radar and delegates to bind, which checks seven IDs in a fixed
 * order and either returns an instance whose public fields are all non-null or throws a
 * NullPointerException naming the first ID not found. The class only holds the views; reading or
 * checking the text in the EditTexts is left to callers.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class ActivityModifyRemoteRadarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText aliasEditText;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText hostnameEditText;

  @NonNull
  public final EditText portNumberEditText;

  @NonNull
  public final Button removeButton;

  @NonNull
  public final Button setButton;

  @NonNull
  public final EditText timeoutEditText;

  /**
   * Parameters follow the alphabetical order of the IDs, the same order bind looks them up and
   * passes them; the EditTexts and Buttons each share a type, so a swapped argument would still
   * compile.
   */
  private ActivityModifyRemoteRadarBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText aliasEditText, @NonNull Button cancelButton,
      @NonNull EditText hostnameEditText, @NonNull EditText portNumberEditText,
      @NonNull Button removeButton, @NonNull Button setButton,
      @NonNull EditText timeoutEditText) {
    this.rootView = rootView;
    this.aliasEditText = aliasEditText;
    this.cancelButton = cancelButton;
    this.hostnameEditText = hostnameEditText;
    this.portNumberEditText = portNumberEditText;
    this.removeButton = removeButton;
    this.setButton = setButton;
    this.timeoutEditText = timeoutEditText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyRemoteRadarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the XML are not applied as LayoutParams
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyRemoteRadarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the inflated RelativeLayout rather than parent;
    // attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_modify_remote_radar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyRemoteRadarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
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

      id = R.id.hostnameEditText;
      EditText hostnameEditText = ViewBindings.findChildViewById(rootView, id);
      if (hostnameEditText == null) {
        break missingId;
      }

      id = R.id.portNumberEditText;
      EditText portNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (portNumberEditText == null) {
        break missingId;
      }

      id = R.id.removeButton;
      Button removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.setButton;
      Button setButton = ViewBindings.findChildViewById(rootView, id);
      if (setButton == null) {
        break missingId;
      }

      // timeoutEditText is the last lookup, so getting past this check means all seven views were
      // found.
      id = R.id.timeoutEditText;
      EditText timeoutEditText = ViewBindings.findChildViewById(rootView, id);
      if (timeoutEditText == null) {
        break missingId;
      }

      // The cast to RelativeLayout is the last step that can fail; a root of another type throws
      // ClassCastException here, not the NullPointerException below.
      return new ActivityModifyRemoteRadarBinding((RelativeLayout) rootView, aliasEditText,
          cancelButton, hostnameEditText, portNumberEditText, removeButton, setButton,
          timeoutEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
