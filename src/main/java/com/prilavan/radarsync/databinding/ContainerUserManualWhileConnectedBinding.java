/*
 * Binds the container_user_manual_while_connected layout, a ConstraintLayout with two TextViews
 * and a divider view. The inflate overloads create the tree and may attach it. bind then fetches
 * the three children by id and returns the holder only when all are present; otherwise it throws a
 * NullPointerException naming the missing id.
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
public final class ContainerUserManualWhileConnectedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAppUserManualWhileConnected;

  @NonNull
  public final TextView tvCurrentConnectedTracker;

  @NonNull
  public final View vwUserManualVerticalDivider;

  /**
   * Called only from bind, after each reference was checked.
   */
  private ContainerUserManualWhileConnectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvAppUserManualWhileConnected,
      @NonNull TextView tvCurrentConnectedTracker, @NonNull View vwUserManualVerticalDivider) {
    this.rootView = rootView;
    this.tvAppUserManualWhileConnected = tvAppUserManualWhileConnected;
    this.tvCurrentConnectedTracker = tvCurrentConnectedTracker;
    this.vwUserManualVerticalDivider = vwUserManualVerticalDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerUserManualWhileConnectedBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerUserManualWhileConnectedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call; the flag below decides whether the root is added.
    View root = inflater.inflate(R.layout.container_user_manual_while_connected, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws here. A later failure in bind leaves the added root
      // in place.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerUserManualWhileConnectedBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.tv_app_user_manual_while_connected;
      // Order matters for the message: if this TextView is missing, id keeps this value and the
      // later lookups are skipped.
      TextView tvAppUserManualWhileConnected = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUserManualWhileConnected == null) {
        break missingId;
      }

      id = R.id.tv_current_connected_tracker;
      TextView tvCurrentConnectedTracker = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentConnectedTracker == null) {
        break missingId;
      }

      id = R.id.vw_user_manual_vertical_divider;
      // Typed as plain View, so any view class with this id passes; only its absence fails.
      View vwUserManualVerticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (vwUserManualVerticalDivider == null) {
        break missingId;
      }

      // Casting a root that is not a ConstraintLayout throws ClassCastException.
      return new ContainerUserManualWhileConnectedBinding((ConstraintLayout) rootView,
          tvAppUserManualWhileConnected, tvCurrentConnectedTracker, vwUserManualVerticalDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
