/*
 * Gives typed access to the item_lane_row layout: three NumberPicker children, a lane label and
 * the root ConstraintLayout. inflate creates the tree from the layout resource and passes it to
 * bind. bind resolves the four children by id in a fixed order and builds the holder only when
 * every one of them is found. Otherwise it throws, naming the first id that was missing.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class ItemLaneRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NumberPicker pickerChannel;

  @NonNull
  public final NumberPicker pickerDirection;

  @NonNull
  public final NumberPicker pickerPosition;

  @NonNull
  public final TextView tvLane;

  private ItemLaneRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull NumberPicker pickerChannel, @NonNull NumberPicker pickerDirection,
      @NonNull NumberPicker pickerPosition, @NonNull TextView tvLane) {
    this.rootView = rootView;
    this.pickerChannel = pickerChannel;
    this.pickerDirection = pickerDirection;
    this.pickerPosition = pickerPosition;
    this.tvLane = tvLane;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLaneRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLaneRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with the attach flag set to false gives the root layout params for that
    // parent without adding it. The conditional addView below does the adding.
    View root = inflater.inflate(R.layout.item_lane_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLaneRowBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id that was not found.
    int id;
    // Lookups run in the order channel, direction, position, lane, and the first missing child
    // stops the block. For example, a layout that lacks both pickerDirection and tvLane produces a
    // message naming only pickerDirection.
    missingId: {
      id = R.id.pickerChannel;
      NumberPicker pickerChannel = ViewBindings.findChildViewById(rootView, id);
      if (pickerChannel == null) {
        break missingId;
      }

      id = R.id.pickerDirection;
      NumberPicker pickerDirection = ViewBindings.findChildViewById(rootView, id);
      if (pickerDirection == null) {
        break missingId;
      }

      id = R.id.pickerPosition;
      NumberPicker pickerPosition = ViewBindings.findChildViewById(rootView, id);
      if (pickerPosition == null) {
        break missingId;
      }

      id = R.id.tvLane;
      TextView tvLane = ViewBindings.findChildViewById(rootView, id);
      if (tvLane == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ItemLaneRowBinding((ConstraintLayout) rootView, pickerChannel, pickerDirection,
          pickerPosition, tvLane);
    }
    // id still holds the failed lookup, and getResourceName gives its full package:id/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
