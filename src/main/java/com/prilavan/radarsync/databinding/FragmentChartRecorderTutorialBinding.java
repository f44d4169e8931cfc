/*
 * Binds the chart recorder tutorial layout, exposing its tutorial text view and okay button under
 * a LinearLayout root. Both inflate overloads inflate the layout and hand it to bind. bind builds
 * the binding only when both views are found, and otherwise throws with the name of the missing
 * view.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class FragmentChartRecorderTutorialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chartTutorialTextView;

  @NonNull
  public final Button okayButton;

  private FragmentChartRecorderTutorialBinding(@NonNull LinearLayout rootView,
      @NonNull TextView chartTutorialTextView, @NonNull Button okayButton) {
    this.rootView = rootView;
    this.chartTutorialTextView = chartTutorialTextView;
    this.okayButton = okayButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChartRecorderTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChartRecorderTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always deferred to addView, so the parent here only shapes layout parameters
    // and the root is never added twice.
    View root = inflater.inflate(R.layout.fragment_chart_recorder_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChartRecorderTutorialBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // chartTutorialTextView is looked up before okayButton, so if both are missing, the text
    // view's id is the one reported.
    missingId: {
      id = R.id.chartTutorialTextView;
      TextView chartTutorialTextView = ViewBindings.findChildViewById(rootView, id);
      if (chartTutorialTextView == null) {
        break missingId;
      }

      id = R.id.okayButton;
      Button okayButton = ViewBindings.findChildViewById(rootView, id);
      if (okayButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException before any binding
      // is returned.
      return new FragmentChartRecorderTutorialBinding((LinearLayout) rootView,
          chartTutorialTextView, okayButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
