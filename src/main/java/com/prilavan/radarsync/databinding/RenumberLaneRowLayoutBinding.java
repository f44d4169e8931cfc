/*
 * Binds renumber_lane_row_layout, a LinearLayout row with text views for a lane's number, start
 * and end, a spinner and a nested ConstraintLayout. Either inflate overload builds the row and
 * passes it to bind. bind finds the five children by ID and hands them to the private constructor.
 * A missing ID throws NullPointerException with that ID's name instead of returning a binding with
 * null fields.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class RenumberLaneRowLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by ID like the other children, so it is a group below the root rather than the root
   * itself, which is a LinearLayout.
   */
  @NonNull
  public final ConstraintLayout clLaneNewNumber;

  @NonNull
  public final Spinner spLaneNewNumber;

  @NonNull
  public final TextView tvLaneEnd;

  @NonNull
  public final TextView tvLaneNumber;

  @NonNull
  public final TextView tvLaneStart;

  private RenumberLaneRowLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clLaneNewNumber, @NonNull Spinner spLaneNewNumber,
      @NonNull TextView tvLaneEnd, @NonNull TextView tvLaneNumber, @NonNull TextView tvLaneStart) {
    this.rootView = rootView;
    this.clLaneNewNumber = clLaneNewNumber;
    this.spLaneNewNumber = spLaneNewNumber;
    this.tvLaneEnd = tvLaneEnd;
    this.tvLaneNumber = tvLaneNumber;
    this.tvLaneStart = tvLaneStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RenumberLaneRowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RenumberLaneRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the row LayoutParams that suit the parent's type. attachToRoot stays
    // false so the return value is the row itself, which bind needs. With attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.renumber_lane_row_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RenumberLaneRowLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out with id still naming the view not found; only the return
    // inside the block avoids the throw.
    missingId: {
      id = R.id.cl_lane_new_number;
      ConstraintLayout clLaneNewNumber = ViewBindings.findChildViewById(rootView, id);
      if (clLaneNewNumber == null) {
        break missingId;
      }

      id = R.id.sp_lane_new_number;
      Spinner spLaneNewNumber = ViewBindings.findChildViewById(rootView, id);
      if (spLaneNewNumber == null) {
        break missingId;
      }

      id = R.id.tv_lane_end;
      TextView tvLaneEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvLaneEnd == null) {
        break missingId;
      }

      id = R.id.tv_lane_number;
      TextView tvLaneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvLaneNumber == null) {
        break missingId;
      }

      id = R.id.tv_lane_start;
      TextView tvLaneStart = ViewBindings.findChildViewById(rootView, id);
      if (tvLaneStart == null) {
        break missingId;
      }

      // Reached only after all five lookups return non-null; casting the root to LinearLayout
      // throws ClassCastException for any other root type.
      return new RenumberLaneRowLayoutBinding((LinearLayout) rootView, clLaneNewNumber,
          spLaneNewNumber, tvLaneEnd, tvLaneNumber, tvLaneStart);
    }
    // The resource name, such as one ending in id/sp_lane_new_number, makes the message name the
    // missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
