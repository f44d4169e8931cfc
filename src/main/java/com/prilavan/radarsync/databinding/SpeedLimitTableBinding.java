/*
 * Holds typed references to the four BorderedTextView cells of the speed_limit_table layout, whose
 * root is a ConstraintLayout. Callers either inflate the layout through one of the inflate
 * overloads, which all end in bind, or pass an already inflated view straight to bind. bind looks
 * up each cell under the root. If any cell is absent, it throws a NullPointerException naming the
 * first id it cannot find, so a binding object is only built with every field set.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.comms.BorderedTextView;

public final class SpeedLimitTableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BorderedTextView maxDisplaySpeed;

  @NonNull
  public final BorderedTextView minDisplaySpeed;

  @NonNull
  public final BorderedTextView speedLimit;

  @NonNull
  public final BorderedTextView switchPosition;

  private SpeedLimitTableBinding(@NonNull ConstraintLayout rootView,
      @NonNull BorderedTextView maxDisplaySpeed, @NonNull BorderedTextView minDisplaySpeed,
      @NonNull BorderedTextView speedLimit, @NonNull BorderedTextView switchPosition) {
    this.rootView = rootView;
    this.maxDisplaySpeed = maxDisplaySpeed;
    this.minDisplaySpeed = minDisplaySpeed;
    this.speedLimit = speedLimit;
    this.switchPosition = switchPosition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeedLimitTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, so the root gets layout params from parent but is
   * itself the view returned. When attachToParent is true the root is then added by hand, which
   * needs parent to be non-null.
   */
  @NonNull
  public static SpeedLimitTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.speed_limit_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeedLimitTableBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Lookups run in field order, so when several views are absent the error names the first one,
    // e.g. max_display_speed before speed_limit.
    missingId: {
      id = R.id.max_display_speed;
      BorderedTextView maxDisplaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (maxDisplaySpeed == null) {
        break missingId;
      }

      id = R.id.min_display_speed;
      BorderedTextView minDisplaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (minDisplaySpeed == null) {
        break missingId;
      }

      id = R.id.speed_limit;
      BorderedTextView speedLimit = ViewBindings.findChildViewById(rootView, id);
      if (speedLimit == null) {
        break missingId;
      }

      id = R.id.switch_position;
      BorderedTextView switchPosition = ViewBindings.findChildViewById(rootView, id);
      if (switchPosition == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the layout is not a ConstraintLayout.
      return new SpeedLimitTableBinding((ConstraintLayout) rootView, maxDisplaySpeed,
          minDisplaySpeed, speedLimit, switchPosition);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
