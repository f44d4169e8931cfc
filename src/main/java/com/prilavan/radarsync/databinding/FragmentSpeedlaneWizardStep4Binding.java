/*
 * Binds the step-four wizard layout, rooted in a LinearLayout, to typed fields for three buttons,
 * a progress bar, a status text and a ChartRecorderView. All six views are required. bind looks
 * them up in a fixed order, stops at the first null and throws a NullPointerException with that
 * id's resource name, so a binding that is built never has a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.views.ChartRecorderView;

public final class FragmentSpeedlaneWizardStep4Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button cancelButton;

  /**
   * The assignment from the generic lookup checks the type, so a view of another class under this
   * id fails with ClassCastException in bind instead of being stored.
   */
  @NonNull
  public final ChartRecorderView chartRecorderView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView statusTextView;

  private FragmentSpeedlaneWizardStep4Binding(@NonNull LinearLayout rootView,
      @NonNull Button backButton, @NonNull Button cancelButton,
      @NonNull ChartRecorderView chartRecorderView, @NonNull Button nextButton,
      @NonNull ProgressBar progressBar, @NonNull TextView statusTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cancelButton = cancelButton;
    this.chartRecorderView = chartRecorderView;
    this.nextButton = nextButton;
    this.progressBar = progressBar;
    this.statusTextView = statusTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpeedlaneWizardStep4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeedlaneWizardStep4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other overloads, parent only supplies LayoutParams here. Attaching is done by hand
    // so that the returned root is the inflated LinearLayout.
    View root = inflater.inflate(R.layout.fragment_speedlane_wizard_step4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpeedlaneWizardStep4Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Order affects only the message: if backButton and progressBar are both missing, id still
      // holds R.id.backButton at the break, and that name is the one reported.
      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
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

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      // Reached only with six non-null views. The cast assumes the layout root is a LinearLayout
      // and throws ClassCastException otherwise.
      return new FragmentSpeedlaneWizardStep4Binding((LinearLayout) rootView, backButton,
          cancelButton, chartRecorderView, nextButton, progressBar, statusTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
