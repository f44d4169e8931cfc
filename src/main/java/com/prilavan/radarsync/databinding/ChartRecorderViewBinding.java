/*
 * Binds the chart_recorder_view layout: a LinearLayout root holding a RelativeLayout, two
 * HRGraphView graphs and three TextViews. inflate builds the tree and may attach it. bind then
 * resolves all six children in a fixed order. It returns a holder only when every child is
 * present; otherwise it throws a NullPointerException with the resource name of the first missing
 * id. Fields are final, so each reference is fixed at bind time.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.graph.HRGraphView;

/**
 * Use the static factory methods to inflate views.
 */
public final class ChartRecorderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout centerOrigin;

  @NonNull
  public final HRGraphView graphFarTraffic;

  @NonNull
  public final HRGraphView graphNearTraffic;

  @NonNull
  public final TextView noTrafficSelectedTextView;

  @NonNull
  public final TextView packetRateTextView;

  @NonNull
  public final TextView yaxisTextView;

  /**
   * Private; bind is the only caller and passes views already checked for null.
   */
  private ChartRecorderViewBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout centerOrigin, @NonNull HRGraphView graphFarTraffic,
      @NonNull HRGraphView graphNearTraffic, @NonNull TextView noTrafficSelectedTextView,
      @NonNull TextView packetRateTextView, @NonNull TextView yaxisTextView) {
    this.rootView = rootView;
    this.centerOrigin = centerOrigin;
    this.graphFarTraffic = graphFarTraffic;
    this.graphNearTraffic = graphNearTraffic;
    this.noTrafficSelectedTextView = noTrafficSelectedTextView;
    this.packetRateTextView = packetRateTextView;
    this.yaxisTextView = yaxisTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartRecorderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartRecorderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only shapes layout params, because attach is false here.
    View root = inflater.inflate(R.layout.chart_recorder_view, parent, false);
    // Attaching with a null parent throws before bind runs. If bind then fails, the root stays in
    // the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartRecorderViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error message.
    int id;
    missingId: {
      // The ids are checked in this order: if graphNearTraffic and yaxisTextView are both missing,
      // id holds the graphNearTraffic id at the break.
      id = R.id.centerOrigin;
      RelativeLayout centerOrigin = ViewBindings.findChildViewById(rootView, id);
      if (centerOrigin == null) {
        break missingId;
      }

      id = R.id.graphFarTraffic;
      HRGraphView graphFarTraffic = ViewBindings.findChildViewById(rootView, id);
      if (graphFarTraffic == null) {
        break missingId;
      }

      id = R.id.graphNearTraffic;
      HRGraphView graphNearTraffic = ViewBindings.findChildViewById(rootView, id);
      if (graphNearTraffic == null) {
        break missingId;
      }

      id = R.id.noTrafficSelectedTextView;
      TextView noTrafficSelectedTextView = ViewBindings.findChildViewById(rootView, id);
      if (noTrafficSelectedTextView == null) {
        break missingId;
      }

      id = R.id.packetRateTextView;
      TextView packetRateTextView = ViewBindings.findChildViewById(rootView, id);
      if (packetRateTextView == null) {
        break missingId;
      }

      id = R.id.yaxisTextView;
      TextView yaxisTextView = ViewBindings.findChildViewById(rootView, id);
      if (yaxisTextView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other type throws
      // ClassCastException.
      return new ChartRecorderViewBinding((LinearLayout) rootView, centerOrigin, graphFarTraffic,
          graphNearTraffic, noTrafficSelectedTextView, packetRateTextView, yaxisTextView);
    }
    // Turns the numeric id into a name of the form package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
