/*
 * Binds the five child views of the fragment_renumber_lanes layout, whose root must be a
 * ConstraintLayout, into typed fields. inflate builds the layout and delegates to bind, which
 * checks each child in a fixed order and throws, naming the first one absent. A returned object
 * therefore always has every field set.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class FragmentRenumberLanesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btSet;

  @NonNull
  public final LinearLayout llButtons;

  /**
   * Only the RecyclerView reference is held; no adapter or layout manager is set here, so the
   * caller must supply both before any rows appear.
   */
  @NonNull
  public final RecyclerView rvLaneRows;

  @NonNull
  public final LinearLayout tableHeadingLayout;

  /**
   * Private, so instances come only from bind after all five lookups have succeeded.
   */
  private FragmentRenumberLanesBinding(@NonNull ConstraintLayout rootView, @NonNull Button btCancel,
      @NonNull Button btSet, @NonNull LinearLayout llButtons, @NonNull RecyclerView rvLaneRows,
      @NonNull LinearLayout tableHeadingLayout) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btSet = btSet;
    this.llButtons = llButtons;
    this.rvLaneRows = rvLaneRows;
    this.tableHeadingLayout = tableHeadingLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRenumberLanesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRenumberLanesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards keeps the layout's own root as the return value,
    // while the parent still shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_renumber_lanes, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRenumberLanesBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups run in the listed order; if both bt_cancel and bt_set were absent, only bt_cancel
    // would be reported, because the first null breaks out with id still set to R.id.bt_cancel.
    missingId: {
      id = R.id.bt_cancel;
      Button btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_set;
      Button btSet = ViewBindings.findChildViewById(rootView, id);
      if (btSet == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.rv_lane_rows;
      RecyclerView rvLaneRows = ViewBindings.findChildViewById(rootView, id);
      if (rvLaneRows == null) {
        break missingId;
      }

      id = R.id.table_heading_layout;
      LinearLayout tableHeadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (tableHeadingLayout == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentRenumberLanesBinding((ConstraintLayout) rootView, btCancel, btSet,
          llButtons, rvLaneRows, tableHeadingLayout);
    }
    // The numeric id is converted to its resource name, so the exception text names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
