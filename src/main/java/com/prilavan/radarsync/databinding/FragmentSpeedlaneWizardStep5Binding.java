/*
 * Binds the fragment_speedlane_wizard_step5 layout to typed view handles. Both inflate overloads
 * build the view tree and pass its root to bind, which looks up twenty-four child views by id and
 * stores them, together with the LinearLayout root, in the final fields of one object. Because
 * every path ends in bind, a layout that lacks any listed id fails when the binding is created,
 * not on first use of the view. The private constructor is called only from bind, after every
 * lookup has returned a view, so no public field is ever null.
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

/**
 * Holds no state beyond the references set in the constructor; it does not listen to, restyle or
 * otherwise change the views it holds.
 */
public final class FragmentSpeedlaneWizardStep5Binding implements ViewBinding {
  /**
   * Kept private and typed as LinearLayout because bind casts the root to that type; callers reach
   * it through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button btAutoLane;

  @NonNull
  public final Button btClear;

  @NonNull
  public final Button btCloseAutoLane;

  @NonNull
  public final Button btContinueDetecting;

  @NonNull
  public final Button btForceOrDiscard;

  @NonNull
  public final Button btReNumberLaneButton;

  @NonNull
  public final Button btResetZoom;

  @NonNull
  public final Button btRss;

  @NonNull
  public final Button btStartOrFinish;

  @NonNull
  public final Button btZoomIn;

  @NonNull
  public final Button btZoomOptions;

  @NonNull
  public final Button btZoomOut;

  @NonNull
  public final Button cancelButton;

  /**
   * ChartRecorderView comes from the app's own views package, but it is found and stored under the
   * same rules as the platform widgets around it.
   */
  @NonNull
  public final ChartRecorderView chartRecorderView;

  @NonNull
  public final ConstraintLayout clAutoLane;

  @NonNull
  public final LinearLayout llInstallationWizardControls;

  @NonNull
  public final LinearLayout llTabButtons;

  @NonNull
  public final LinearLayout llZoomOptions;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ProgressBar pbProgressBar;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final TextView tvAutoLaneTitle;

  @NonNull
  public final TextView tvDetectedLanes;

  /**
   * Fifteen parameters are Buttons, so the compiler cannot catch two of them passed in swapped
   * order; the call in bind must keep each argument in the same position as its field.
   */
  private FragmentSpeedlaneWizardStep5Binding(@NonNull LinearLayout rootView,
      @NonNull Button backButton, @NonNull Button btAutoLane, @NonNull Button btClear,
      @NonNull Button btCloseAutoLane, @NonNull Button btContinueDetecting,
      @NonNull Button btForceOrDiscard, @NonNull Button btReNumberLaneButton,
      @NonNull Button btResetZoom, @NonNull Button btRss, @NonNull Button btStartOrFinish,
      @NonNull Button btZoomIn, @NonNull Button btZoomOptions, @NonNull Button btZoomOut,
      @NonNull Button cancelButton, @NonNull ChartRecorderView chartRecorderView,
      @NonNull ConstraintLayout clAutoLane, @NonNull LinearLayout llInstallationWizardControls,
      @NonNull LinearLayout llTabButtons, @NonNull LinearLayout llZoomOptions,
      @NonNull Button nextButton, @NonNull ProgressBar pbProgressBar,
      @NonNull TextView statusTextView, @NonNull TextView tvAutoLaneTitle,
      @NonNull TextView tvDetectedLanes) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.btAutoLane = btAutoLane;
    this.btClear = btClear;
    this.btCloseAutoLane = btCloseAutoLane;
    this.btContinueDetecting = btContinueDetecting;
    this.btForceOrDiscard = btForceOrDiscard;
    this.btReNumberLaneButton = btReNumberLaneButton;
    this.btResetZoom = btResetZoom;
    this.btRss = btRss;
    this.btStartOrFinish = btStartOrFinish;
    this.btZoomIn = btZoomIn;
    this.btZoomOptions = btZoomOptions;
    this.btZoomOut = btZoomOut;
    this.cancelButton = cancelButton;
    this.chartRecorderView = chartRecorderView;
    this.clAutoLane = clAutoLane;
    this.llInstallationWizardControls = llInstallationWizardControls;
    this.llTabButtons = llTabButtons;
    this.llZoomOptions = llZoomOptions;
    this.nextButton = nextButton;
    this.pbProgressBar = pbProgressBar;
    this.statusTextView = statusTextView;
    this.tvAutoLaneTitle = tvAutoLaneTitle;
    this.tvDetectedLanes = tvDetectedLanes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the exact view that bind received, so detaching or re-parenting it moves every bound
    // child with it.
    return rootView;
  }

  @NonNull
  public static FragmentSpeedlaneWizardStep5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeedlaneWizardStep5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so it can build layout params for the root;
    // attaching is left off here because inflating with attach set to true returns the parent, and
    // bind needs the layout's own root.
    View root = inflater.inflate(R.layout.fragment_speedlane_wizard_step5, parent, false);
    if (attachToParent) {
      // Adding happens before bind runs, so if bind throws, the new root stays attached to the
      // parent.
      parent.addView(root);
    }
    // Both inflate overloads end in this call, so inflating and binding share one set of checks.
    return bind(root);
  }

  @NonNull
  public static FragmentSpeedlaneWizardStep5Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the exception can name it.
    int id;
    // Each step stores the id before the lookup, so at a break id still names the view that failed
    // and the later lookups never run; for example, if bt_clear is absent, the back and auto-lane
    // buttons are found, id is set to R.id.bt_clear, the lookup returns null, and the message
    // names bt_clear.
    missingId: {
      id = R.id.backButton;
      // findChildViewById is generic and the cast to Button happens at this assignment, so a view
      // with the right id but another class throws ClassCastException instead of the missing-view
      // message.
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bt_autoLane;
      Button btAutoLane = ViewBindings.findChildViewById(rootView, id);
      if (btAutoLane == null) {
        break missingId;
      }

      id = R.id.bt_clear;
      Button btClear = ViewBindings.findChildViewById(rootView, id);
      if (btClear == null) {
        break missingId;
      }

      id = R.id.bt_close_auto_lane;
      Button btCloseAutoLane = ViewBindings.findChildViewById(rootView, id);
      if (btCloseAutoLane == null) {
        break missingId;
      }

      id = R.id.bt_continue_detecting;
      Button btContinueDetecting = ViewBindings.findChildViewById(rootView, id);
      if (btContinueDetecting == null) {
        break missingId;
      }

      id = R.id.bt_force_or_discard;
      Button btForceOrDiscard = ViewBindings.findChildViewById(rootView, id);
      if (btForceOrDiscard == null) {
        break missingId;
      }

      id = R.id.bt_re_number_lane_button;
      Button btReNumberLaneButton = ViewBindings.findChildViewById(rootView, id);
      if (btReNumberLaneButton == null) {
        break missingId;
      }

      id = R.id.bt_reset_zoom;
      Button btResetZoom = ViewBindings.findChildViewById(rootView, id);
      if (btResetZoom == null) {
        break missingId;
      }

      id = R.id.bt_rss;
      Button btRss = ViewBindings.findChildViewById(rootView, id);
      if (btRss == null) {
        break missingId;
      }

      id = R.id.bt_start_or_finish;
      Button btStartOrFinish = ViewBindings.findChildViewById(rootView, id);
      if (btStartOrFinish == null) {
        break missingId;
      }

      id = R.id.bt_zoom_in;
      Button btZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (btZoomIn == null) {
        break missingId;
      }

      id = R.id.bt_zoom_options;
      Button btZoomOptions = ViewBindings.findChildViewById(rootView, id);
      if (btZoomOptions == null) {
        break missingId;
      }

      id = R.id.bt_zoom_out;
      Button btZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (btZoomOut == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.chartRecorderView;
      ChartRecorderView chartRecorderView = ViewBindings.findChildViewById(rootView, id);
      if (chartRecorderView == null) {
        break missingId;
      }

      id = R.id.cl_auto_lane;
      ConstraintLayout clAutoLane = ViewBindings.findChildViewById(rootView, id);
      if (clAutoLane == null) {
        break missingId;
      }

      id = R.id.ll_installation_wizard_controls;
      LinearLayout llInstallationWizardControls = ViewBindings.findChildViewById(rootView, id);
      if (llInstallationWizardControls == null) {
        break missingId;
      }

      id = R.id.ll_tabButtons;
      LinearLayout llTabButtons = ViewBindings.findChildViewById(rootView, id);
      if (llTabButtons == null) {
        break missingId;
      }

      id = R.id.ll_zoom_options;
      LinearLayout llZoomOptions = ViewBindings.findChildViewById(rootView, id);
      if (llZoomOptions == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.pb_progressBar;
      ProgressBar pbProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (pbProgressBar == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.tv_auto_lane_title;
      TextView tvAutoLaneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoLaneTitle == null) {
        break missingId;
      }

      id = R.id.tv_detectedLanes;
      TextView tvDetectedLanes = ViewBindings.findChildViewById(rootView, id);
      if (tvDetectedLanes == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups have returned a view; the root is cast only
      // here, so a root that is not a LinearLayout but holds every id fails with
      // ClassCastException, while a missing id is reported before the cast is ever attempted.
      return new FragmentSpeedlaneWizardStep5Binding((LinearLayout) rootView, backButton, btAutoLane,
          btClear, btCloseAutoLane, btContinueDetecting, btForceOrDiscard, btReNumberLaneButton,
          btResetZoom, btRss, btStartOrFinish, btZoomIn, btZoomOptions, btZoomOut, cancelButton,
          chartRecorderView, clAutoLane, llInstallationWizardControls, llTabButtons,
          llZoomOptions, nextButton, pbProgressBar, statusTextView, tvAutoLaneTitle,
          tvDetectedLanes);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry,
    // which is what the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carries the failure, so callers that catch it can tell a missing view
    // from other errors only by its message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
