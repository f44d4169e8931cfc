/*
 * Binds the eleven child views of the fragment_s_s400_data_logging layout (two check boxes, an
 * edit field, a constraint layout and seven text views) under a ScrollView root. inflate builds
 * the layout and passes its root to bind. bind looks each child up in a fixed order, stops at the
 * first that is absent and throws, and otherwise hands all of them to the private constructor. The
 * fields are final and public, so callers read and change the views directly and this class keeps
 * no other state.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class FragmentSS400DataLoggingBinding implements ViewBinding {
  /**
   * bind casts the root to this type, so the layout's outermost element must stay a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox cbEnableHighResolution;

  @NonNull
  public final CheckBox cbRainFilterEnable;

  /**
   * Typed as ConstraintLayout, so the element with this id must be a ConstraintLayout or a
   * subclass of it; otherwise the assignment from findChildViewById fails with a
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout clStrictRainFilter;

  /**
   * Only the EditText is exposed; this class neither parses nor range-checks the interval entered.
   */
  @NonNull
  public final EditText etNewStatRecordInterval;

  @NonNull
  public final TextView tvHighResolutionDescription;

  @NonNull
  public final TextView tvHighResolutionStats;

  @NonNull
  public final TextView tvRainFilterDescription;

  @NonNull
  public final TextView tvSaveAndStartNewRecord;

  @NonNull
  public final TextView tvSaveAndStartNewRecordTimeUnit;

  @NonNull
  public final TextView tvStatisticsOptions;

  @NonNull
  public final TextView tvStrictRainFilter;

  /**
   * Private, so every instance comes from bind with all eleven views found.
   */
  private FragmentSS400DataLoggingBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox cbEnableHighResolution, @NonNull CheckBox cbRainFilterEnable,
      @NonNull ConstraintLayout clStrictRainFilter, @NonNull EditText etNewStatRecordInterval,
      @NonNull TextView tvHighResolutionDescription, @NonNull TextView tvHighResolutionStats,
      @NonNull TextView tvRainFilterDescription, @NonNull TextView tvSaveAndStartNewRecord,
      @NonNull TextView tvSaveAndStartNewRecordTimeUnit, @NonNull TextView tvStatisticsOptions,
      @NonNull TextView tvStrictRainFilter) {
    this.rootView = rootView;
    this.cbEnableHighResolution = cbEnableHighResolution;
    this.cbRainFilterEnable = cbRainFilterEnable;
    this.clStrictRainFilter = clStrictRainFilter;
    this.etNewStatRecordInterval = etNewStatRecordInterval;
    this.tvHighResolutionDescription = tvHighResolutionDescription;
    this.tvHighResolutionStats = tvHighResolutionStats;
    this.tvRainFilterDescription = tvRainFilterDescription;
    this.tvSaveAndStartNewRecord = tvSaveAndStartNewRecord;
    this.tvSaveAndStartNewRecordTimeUnit = tvSaveAndStartNewRecordTimeUnit;
    this.tvStatisticsOptions = tvStatisticsOptions;
    this.tvStrictRainFilter = tvStrictRainFilter;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSS400DataLoggingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSS400DataLoggingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the ScrollView root as the return value while the parent still
    // supplies its layout params.
    View root = inflater.inflate(R.layout.fragment_s_s400_data_logging, parent, false);
    // parent must be non-null here, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSS400DataLoggingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each failed lookup breaks out with id still set; for example, if tv_high_resolution_stats is
    // absent, the first five lookups succeed, id becomes R.id.tv_high_resolution_stats, the break
    // skips the remaining five lookups and the constructor, and that name is reported.
    missingId: {
      id = R.id.cb_enable_high_resolution;
      // The generic lookup result is cast at this assignment, so an element of the wrong widget
      // type throws a ClassCastException here rather than returning null.
      CheckBox cbEnableHighResolution = ViewBindings.findChildViewById(rootView, id);
      if (cbEnableHighResolution == null) {
        break missingId;
      }

      id = R.id.cb_rain_filter_enable;
      CheckBox cbRainFilterEnable = ViewBindings.findChildViewById(rootView, id);
      if (cbRainFilterEnable == null) {
        break missingId;
      }

      id = R.id.cl_strict_rain_filter;
      ConstraintLayout clStrictRainFilter = ViewBindings.findChildViewById(rootView, id);
      if (clStrictRainFilter == null) {
        break missingId;
      }

      id = R.id.et_new_stat_record_interval;
      EditText etNewStatRecordInterval = ViewBindings.findChildViewById(rootView, id);
      if (etNewStatRecordInterval == null) {
        break missingId;
      }

      id = R.id.tv_high_resolution_description;
      TextView tvHighResolutionDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvHighResolutionDescription == null) {
        break missingId;
      }

      id = R.id.tv_high_resolution_stats;
      TextView tvHighResolutionStats = ViewBindings.findChildViewById(rootView, id);
      if (tvHighResolutionStats == null) {
        break missingId;
      }

      id = R.id.tv_rain_filter_description;
      TextView tvRainFilterDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvRainFilterDescription == null) {
        break missingId;
      }

      id = R.id.tv_save_and_start_new_record;
      TextView tvSaveAndStartNewRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveAndStartNewRecord == null) {
        break missingId;
      }

      id = R.id.tv_save_and_start_new_record_time_unit;
      TextView tvSaveAndStartNewRecordTimeUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveAndStartNewRecordTimeUnit == null) {
        break missingId;
      }

      id = R.id.tv_statistics_options;
      TextView tvStatisticsOptions = ViewBindings.findChildViewById(rootView, id);
      if (tvStatisticsOptions == null) {
        break missingId;
      }

      id = R.id.tv_strict_rain_filter;
      TextView tvStrictRainFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvStrictRainFilter == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView; any other root type fails here even after
      // every child was found.
      return new FragmentSS400DataLoggingBinding((ScrollView) rootView, cbEnableHighResolution,
          cbRainFilterEnable, clStrictRainFilter, etNewStatRecordInterval,
          tvHighResolutionDescription, tvHighResolutionStats, tvRainFilterDescription,
          tvSaveAndStartNewRecord, tvSaveAndStartNewRecordTimeUnit, tvStatisticsOptions,
          tvStrictRainFilter);
    }
    // getResourceName gives the package:id/entry form of the id that was being looked up when the
    // block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
