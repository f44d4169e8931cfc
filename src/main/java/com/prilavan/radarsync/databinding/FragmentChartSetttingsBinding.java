/*
 * Binds the chart settings screen: cancel and set buttons, three SwitchCompat toggles, two
 * spinners and a label, all inside a ScrollView root. Both inflate overloads inflate the layout
 * and pass it to bind, which can also take a view inflated elsewhere. bind requires all eight
 * child views and reports the first one it fails to find. The getRoot result is the scrolling
 * container, not any inner layout.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class FragmentChartSetttingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * All eight child fields are NonNull, because bind breaks out on any missing view before
   * reaching the constructor.
   */
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final SwitchCompat histogramSwitch;

  @NonNull
  public final SwitchCompat rssSwitch;

  @NonNull
  public final Button setButton;

  @NonNull
  public final Spinner spAverageInterval;

  @NonNull
  public final SwitchCompat statsSwitch;

  @NonNull
  public final TextView tvAverageInterval;

  @NonNull
  public final Spinner viewWidthSpinner;

  private FragmentChartSetttingsBinding(@NonNull ScrollView rootView,
      @NonNull Button cancelButton, @NonNull SwitchCompat histogramSwitch,
      @NonNull SwitchCompat rssSwitch, @NonNull Button setButton,
      @NonNull Spinner spAverageInterval, @NonNull SwitchCompat statsSwitch,
      @NonNull TextView tvAverageInterval, @NonNull Spinner viewWidthSpinner) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.histogramSwitch = histogramSwitch;
    this.rssSwitch = rssSwitch;
    this.setButton = setButton;
    this.spAverageInterval = spAverageInterval;
    this.statsSwitch = statsSwitch;
    this.tvAverageInterval = tvAverageInterval;
    this.viewWidthSpinner = viewWidthSpinner;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChartSetttingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChartSetttingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters; attachment happens solely
    // through the addView call that follows.
    View root = inflater.inflate(R.layout.fragment_chart_setttings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChartSetttingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The eight lookups run in a fixed order, and each assigns id first. The first null therefore
    // leaves exactly that view's id behind for the error message, and no later lookups run.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.histogramSwitch;
      SwitchCompat histogramSwitch = ViewBindings.findChildViewById(rootView, id);
      if (histogramSwitch == null) {
        break missingId;
      }

      id = R.id.rssSwitch;
      SwitchCompat rssSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rssSwitch == null) {
        break missingId;
      }

      id = R.id.setButton;
      Button setButton = ViewBindings.findChildViewById(rootView, id);
      if (setButton == null) {
        break missingId;
      }

      // Example: with cancelButton, histogramSwitch, rssSwitch and setButton present but
      // sp_average_interval absent, the break leaves id as R.id.sp_average_interval, and the
      // exception names it even if later views are missing too.
      id = R.id.sp_average_interval;
      Spinner spAverageInterval = ViewBindings.findChildViewById(rootView, id);
      if (spAverageInterval == null) {
        break missingId;
      }

      id = R.id.statsSwitch;
      SwitchCompat statsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (statsSwitch == null) {
        break missingId;
      }

      id = R.id.tv_averageInterval;
      TextView tvAverageInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageInterval == null) {
        break missingId;
      }

      id = R.id.viewWidthSpinner;
      Spinner viewWidthSpinner = ViewBindings.findChildViewById(rootView, id);
      if (viewWidthSpinner == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a ScrollView.
      return new FragmentChartSetttingsBinding((ScrollView) rootView, cancelButton, histogramSwitch,
          rssSwitch, setButton, spAverageInterval, statsSwitch, tvAverageInterval, viewWidthSpinner);
    }
    // The resource name gives the full package, type and entry form of the missing id, which makes
    // the failing layout entry easy to find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
