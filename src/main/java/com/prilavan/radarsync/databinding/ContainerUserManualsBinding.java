/*
 * Binds the container_user_manuals layout: a ConstraintLayout root with four TextViews and two
 * plain divider views. inflate creates the tree, may add it to a parent and passes it to bind.
 * bind looks up all six children by id in field order and returns the holder only if every lookup
 * succeeds. The first miss ends the block and becomes a NullPointerException naming that id. The
 * final fields keep the references chosen at bind time.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

/**
 * Use the static factory methods to inflate views.
 */
public final class ContainerUserManualsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAppUserManual;

  @NonNull
  public final TextView tvArmadilloUserManual;

  @NonNull
  public final TextView tvCrossFireUserManual;

  @NonNull
  public final TextView tvSpeedLaneUserManual;

  @NonNull
  public final View vwUserManualHorizontalDivider;

  @NonNull
  public final View vwUserManualVerticalDivider;

  /**
   * Private, so construction always passes through the null checks in bind.
   */
  private ContainerUserManualsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvAppUserManual, @NonNull TextView tvArmadilloUserManual,
      @NonNull TextView tvCrossFireUserManual, @NonNull TextView tvSpeedLaneUserManual,
      @NonNull View vwUserManualHorizontalDivider, @NonNull View vwUserManualVerticalDivider) {
    this.rootView = rootView;
    this.tvAppUserManual = tvAppUserManual;
    this.tvArmadilloUserManual = tvArmadilloUserManual;
    this.tvCrossFireUserManual = tvCrossFireUserManual;
    this.tvSpeedLaneUserManual = tvSpeedLaneUserManual;
    this.vwUserManualHorizontalDivider = vwUserManualHorizontalDivider;
    this.vwUserManualVerticalDivider = vwUserManualVerticalDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerUserManualsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, which leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerUserManualsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false, a given parent only supplies layout params; adding is done
    // explicitly below.
    View root = inflater.inflate(R.layout.container_user_manuals, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerUserManualsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error message.
    int id;
    missingId: {
      // Each of the six lookups first overwrites id, so at a break id names the view that failed.
      // For example, if tv_cross_fire_user_manual is missing after two successful lookups, that id
      // is reported.
      id = R.id.tv_app_user_manual;
      TextView tvAppUserManual = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUserManual == null) {
        break missingId;
      }

      id = R.id.tv_armadillo_user_manual;
      TextView tvArmadilloUserManual = ViewBindings.findChildViewById(rootView, id);
      if (tvArmadilloUserManual == null) {
        break missingId;
      }

      id = R.id.tv_cross_fire_user_manual;
      TextView tvCrossFireUserManual = ViewBindings.findChildViewById(rootView, id);
      if (tvCrossFireUserManual == null) {
        break missingId;
      }

      id = R.id.tv_speed_lane_user_manual;
      TextView tvSpeedLaneUserManual = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedLaneUserManual == null) {
        break missingId;
      }

      id = R.id.vw_user_manual_horizontal_divider;
      // The divider lookups accept any View subclass, since only presence is checked.
      View vwUserManualHorizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (vwUserManualHorizontalDivider == null) {
        break missingId;
      }

      id = R.id.vw_user_manual_vertical_divider;
      View vwUserManualVerticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (vwUserManualVerticalDivider == null) {
        break missingId;
      }

      // The root is cast without a check; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new ContainerUserManualsBinding((ConstraintLayout) rootView, tvAppUserManual,
          tvArmadilloUserManual, tvCrossFireUserManual, tvSpeedLaneUserManual,
          vwUserManualHorizontalDivider, vwUserManualVerticalDivider);
    }
    // getResourceName turns the numeric id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
