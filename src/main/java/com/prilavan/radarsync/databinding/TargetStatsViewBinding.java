/*
 * Binds target_stats_view, whose views are inflated straight into a caller-supplied parent rather
 * than under a root of their own. inflate attaches the layout to parent and then binds parent
 * itself, so getRoot returns that parent, not a view from the layout. bind finds ten children
 * under the root in a fixed order and throws a NullPointerException naming the first absent id. A
 * returned binding therefore has every field set.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class TargetStatsViewBinding implements ViewBinding {
  /**
   * The root is typed as a plain View, because bind accepts any view and stores it without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView countsLabelTextView;

  @NonNull
  public final TextView countsTextView;

  @NonNull
  public final RelativeLayout flashBorderView;

  @NonNull
  public final TextView speedLimitLabelTextView;

  @NonNull
  public final TextView speedLimitTextView;

  @NonNull
  public final LinearLayout speedLimitView;

  @NonNull
  public final ListView speedsListView;

  @NonNull
  public final LinearLayout summaryView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView unitsTextView;

  private TargetStatsViewBinding(@NonNull View rootView,
      @NonNull TextView countsLabelTextView, @NonNull TextView countsTextView,
      @NonNull RelativeLayout flashBorderView, @NonNull TextView speedLimitLabelTextView,
      @NonNull TextView speedLimitTextView, @NonNull LinearLayout speedLimitView,
      @NonNull ListView speedsListView, @NonNull LinearLayout summaryView,
      @NonNull TextView titleTextView, @NonNull TextView unitsTextView) {
    this.rootView = rootView;
    this.countsLabelTextView = countsLabelTextView;
    this.countsTextView = countsTextView;
    this.flashBorderView = flashBorderView;
    this.speedLimitLabelTextView = speedLimitLabelTextView;
    this.speedLimitTextView = speedLimitTextView;
    this.speedLimitView = speedLimitView;
    this.speedsListView = speedsListView;
    this.summaryView = summaryView;
    this.titleTextView = titleTextView;
    this.unitsTextView = unitsTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required because it becomes the binding's root.
   */
  @NonNull
  public static TargetStatsViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Without an attachToRoot argument and with a non-null parent, LayoutInflater attaches the
    // inflated views to parent. They are therefore already its descendants when bind searches it.
    inflater.inflate(R.layout.target_stats_view, parent);
    // Binding parent rather than the inflate result keeps the searched root and getRoot equal to
    // parent.
    return bind(parent);
  }

  @NonNull
  public static TargetStatsViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Ten lookups run from countsLabelTextView to unitsTextView. If speedLimitView and
    // titleTextView were both absent, id stops at speedLimitView and the message names it.
    missingId: {
      id = R.id.countsLabelTextView;
      TextView countsLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (countsLabelTextView == null) {
        break missingId;
      }

      id = R.id.countsTextView;
      TextView countsTextView = ViewBindings.findChildViewById(rootView, id);
      if (countsTextView == null) {
        break missingId;
      }

      id = R.id.flashBorderView;
      RelativeLayout flashBorderView = ViewBindings.findChildViewById(rootView, id);
      if (flashBorderView == null) {
        break missingId;
      }

      id = R.id.speedLimitLabelTextView;
      TextView speedLimitLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (speedLimitLabelTextView == null) {
        break missingId;
      }

      id = R.id.speedLimitTextView;
      TextView speedLimitTextView = ViewBindings.findChildViewById(rootView, id);
      if (speedLimitTextView == null) {
        break missingId;
      }

      id = R.id.speedLimitView;
      LinearLayout speedLimitView = ViewBindings.findChildViewById(rootView, id);
      if (speedLimitView == null) {
        break missingId;
      }

      id = R.id.speedsListView;
      ListView speedsListView = ViewBindings.findChildViewById(rootView, id);
      if (speedsListView == null) {
        break missingId;
      }

      id = R.id.summaryView;
      LinearLayout summaryView = ViewBindings.findChildViewById(rootView, id);
      if (summaryView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.unitsTextView;
      TextView unitsTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitsTextView == null) {
        break missingId;
      }

      // Unlike the other bindings, no cast is applied to rootView, so any View type, including the
      // parent passed to inflate, is accepted.
      return new TargetStatsViewBinding(rootView, countsLabelTextView, countsTextView,
          flashBorderView, speedLimitLabelTextView, speedLimitTextView, speedLimitView,
          speedsListView, summaryView, titleTextView, unitsTextView);
    }
    // The failing id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
