/*
 * Binds the dialog_calibrate_temp_sensor layout: a LinearLayout root containing one EditText,
 * ambientTempEditText, located by id. The inflate overloads produce the root and call bind, which
 * either returns a binding whose field is non-null or throws a NullPointerException naming the
 * missing id.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class DialogCalibrateTempSensorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText ambientTempEditText;

  private DialogCalibrateTempSensorBinding(@NonNull LinearLayout rootView,
      @NonNull EditText ambientTempEditText) {
    this.rootView = rootView;
    this.ambientTempEditText = ambientTempEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCalibrateTempSensorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCalibrateTempSensorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the LinearLayout root; attaching is done by
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_calibrate_temp_sensor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCalibrateTempSensorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ambientTempEditText;
      EditText ambientTempEditText = ViewBindings.findChildViewById(rootView, id);
      if (ambientTempEditText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other top-level type throws ClassCastException even
      // though the EditText was found.
      return new DialogCalibrateTempSensorBinding((LinearLayout) rootView, ambientTempEditText);
    }
    // Reached only after the break, so id equals R.id.ambientTempEditText and the message carries
    // its qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
