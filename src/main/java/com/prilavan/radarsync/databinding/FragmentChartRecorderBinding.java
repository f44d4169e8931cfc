/*
 * Binds the chart recorder layout, which holds a ChartRecorderView, zoom and settings controls,
 * and further lane and progress views that only some layout variants contain. bind looks up all
 * nineteen child views in a fixed order. It fails on the first of the seven required views that is
 * missing and passes the twelve optional ones through as null when absent. Both inflate overloads
 * end in bind, and the private constructor is reached only from there. Code using this binding
 * must null-check every Nullable field before touching it.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.views.ChartRecorderView;

public final class FragmentChartRecorderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each Nullable field comes from a lookup that bind never checks, so it can be null. The seven
   * NonNull fields are guaranteed present once bind returns.
   */
  @Nullable
  public final Button btAutoLane;

  @Nullable
  public final Button btCloseAutoLane;

  @Nullable
  public final Button btContinueDetecting;

  @Nullable
  public final Button btForceOrDiscard;

  @NonNull
  public final Button btReNumberLaneButton;

  @NonNull
  public final Button btResetZoom;

  @Nullable
  public final Button btStartOrFinish;

  @NonNull
  public final Button btZoomIn;

  @Nullable
  public final Button btZoomOptions;

  @NonNull
  public final Button btZoomOut;

  @NonNull
  public final ChartRecorderView chartRecorderView;

  @Nullable
  public final ConstraintLayout clAutoLane;

  @NonNull
  public final Button clearButton;

  @Nullable
  public final LinearLayout llTabButtons;

  @Nullable
  public final ProgressBar pbProgressBar;

  @NonNull
  public final Button settingsButton;

  @Nullable
  public final TextView tvAutoLaneTitle;

  @Nullable
  public final TextView tvDetectedLanes;

  @Nullable
  public final LinearLayout vwZoomOptions;

  /**
   * Parameters follow the field order exactly. Many neighbouring parameters share the Button type,
   * so swapping two in the call from bind would still compile but wire the wrong view.
   */
  private FragmentChartRecorderBinding(@NonNull LinearLayout rootView, @Nullable Button btAutoLane,
      @Nullable Button btCloseAutoLane, @Nullable Button btContinueDetecting,
      @Nullable Button btForceOrDiscard, @NonNull Button btReNumberLaneButton,
      @NonNull Button btResetZoom, @Nullable Button btStartOrFinish, @NonNull Button btZoomIn,
      @Nullable Button btZoomOptions, @NonNull Button btZoomOut,
      @NonNull ChartRecorderView chartRecorderView, @Nullable ConstraintLayout clAutoLane,
      @NonNull Button clearButton, @Nullable LinearLayout llTabButtons,
      @Nullable ProgressBar pbProgressBar, @NonNull Button settingsButton,
      @Nullable TextView tvAutoLaneTitle, @Nullable TextView tvDetectedLanes,
      @Nullable LinearLayout vwZoomOptions) {
    this.rootView = rootView;
    this.btAutoLane = btAutoLane;
    this.btCloseAutoLane = btCloseAutoLane;
    this.btContinueDetecting = btContinueDetecting;
    this.btForceOrDiscard = btForceOrDiscard;
    this.btReNumberLaneButton = btReNumberLaneButton;
    this.btResetZoom = btResetZoom;
    this.btStartOrFinish = btStartOrFinish;
    this.btZoomIn = btZoomIn;
    this.btZoomOptions = btZoomOptions;
    this.btZoomOut = btZoomOut;
    this.chartRecorderView = chartRecorderView;
    this.clAutoLane = clAutoLane;
    this.clearButton = clearButton;
    this.llTabButtons = llTabButtons;
    this.pbProgressBar = pbProgressBar;
    this.settingsButton = settingsButton;
    this.tvAutoLaneTitle = tvAutoLaneTitle;
    this.tvDetectedLanes = tvDetectedLanes;
    this.vwZoomOptions = vwZoomOptions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The return type is narrowed to LinearLayout; it is the same object that bind cast.
    return rootView;
  }

  @NonNull
  public static FragmentChartRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChartRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, because attaching is done by the explicit
    // addView below. Passing true with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.fragment_chart_recorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChartRecorderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Views that not every layout variant contains are looked up without a check.
      id = R.id.bt_autoLane;
      Button btAutoLane = ViewBindings.findChildViewById(rootView, id);

      id = R.id.bt_close_auto_lane;
      Button btCloseAutoLane = ViewBindings.findChildViewById(rootView, id);

      id = R.id.bt_continue_detecting;
      Button btContinueDetecting = ViewBindings.findChildViewById(rootView, id);

      id = R.id.bt_force_or_discard;
      Button btForceOrDiscard = ViewBindings.findChildViewById(rootView, id);

      id = R.id.bt_re_number_lane_button;
      Button btReNumberLaneButton = ViewBindings.findChildViewById(rootView, id);
      // Only required lookups break out on null. Optional lookups overwrite id but never break, so
      // the id left at a break always belongs to a required view, and the message never names an
      // optional one.
      if (btReNumberLaneButton == null) {
        break missingId;
      }

      id = R.id.bt_reset_zoom;
      Button btResetZoom = ViewBindings.findChildViewById(rootView, id);
      if (btResetZoom == null) {
        break missingId;
      }

      id = R.id.bt_start_or_finish;
      // This lookup sits between required ones, but its result, null or not, has no effect on
      // whether binding succeeds.
      Button btStartOrFinish = ViewBindings.findChildViewById(rootView, id);

      id = R.id.bt_zoom_in;
      Button btZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (btZoomIn == null) {
        break missingId;
      }

      id = R.id.bt_zoom_options;
      Button btZoomOptions = ViewBindings.findChildViewById(rootView, id);

      id = R.id.bt_zoom_out;
      Button btZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (btZoomOut == null) {
        break missingId;
      }

      id = R.id.chartRecorderView;
      // The chart view is the app's ChartRecorderView type. A layout without it fails binding just
      // like one missing any other required view.
      ChartRecorderView chartRecorderView = ViewBindings.findChildViewById(rootView, id);
      if (chartRecorderView == null) {
        break missingId;
      }

      id = R.id.cl_auto_lane;
      ConstraintLayout clAutoLane = ViewBindings.findChildViewById(rootView, id);

      id = R.id.clearButton;
      Button clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.ll_tabButtons;
      LinearLayout llTabButtons = ViewBindings.findChildViewById(rootView, id);

      id = R.id.pb_progressBar;
      ProgressBar pbProgressBar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.settingsButton;
      Button settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.tv_auto_lane_title;
      TextView tvAutoLaneTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_detectedLanes;
      TextView tvDetectedLanes = ViewBindings.findChildViewById(rootView, id);

      id = R.id.vw_zoom_options;
      LinearLayout vwZoomOptions = ViewBindings.findChildViewById(rootView, id);

      // Optional views absent from the inflated variant reach the constructor as null. For
      // example, a layout containing only the seven required views still binds, with all twelve
      // Nullable fields null.
      return new FragmentChartRecorderBinding((LinearLayout) rootView, btAutoLane, btCloseAutoLane,
          btContinueDetecting, btForceOrDiscard, btReNumberLaneButton, btResetZoom, btStartOrFinish,
          btZoomIn, btZoomOptions, btZoomOut, chartRecorderView, clAutoLane, clearButton,
          llTabButtons, pbProgressBar, settingsButton, tvAutoLaneTitle, tvDetectedLanes,
          vwZoomOptions);
    }
    // Example: if bt_re_number_lane_button and bt_reset_zoom are found but bt_zoom_in is absent,
    // id equals R.id.bt_zoom_in, and the NullPointerException message carries that resource's
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
