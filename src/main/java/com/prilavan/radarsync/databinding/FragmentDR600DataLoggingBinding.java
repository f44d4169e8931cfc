/*
 * Gives typed access to the views of the data-logging layout, whose root is a ScrollView. The
 * layout holds one checkbox, two ConstraintLayout groups, one number field and seven
 * AppCompatTextView labels. Both inflate overloads inflate the layout and pass its root to bind.
 * bind can also be called on a view that is already inflated. bind finds each view by id in a
 * fixed order and builds the object with every field filled, or throws naming the first id it
 * cannot find.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

/**
 * Instances are immutable holders: every view field is final and set once from bind, so the class
 * itself needs no synchronization.
 */
public final class FragmentDR600DataLoggingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox cbEnableHighResolution;

  @NonNull
  public final ConstraintLayout clStatisticsOptions;

  @NonNull
  public final ConstraintLayout clStrictRainFilter;

  @NonNull
  public final EditText etNewStatRecordInterval;

  @NonNull
  public final AppCompatTextView tvHighResolutionDescription;

  @NonNull
  public final AppCompatTextView tvHighResolutionStats;

  @NonNull
  public final AppCompatTextView tvRainFilterDescription;

  @NonNull
  public final AppCompatTextView tvSaveAndStartNewRecord;

  @NonNull
  public final AppCompatTextView tvSaveAndStartNewRecordTimeUnit;

  @NonNull
  public final AppCompatTextView tvStatisticsOptions;

  @NonNull
  public final AppCompatTextView tvStrictRainFilter;

  /**
   * Reached only from bind after all eleven lookups succeed. The argument order matches the field
   * order, so the two lists must be changed together.
   */
  private FragmentDR600DataLoggingBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox cbEnableHighResolution, @NonNull ConstraintLayout clStatisticsOptions,
      @NonNull ConstraintLayout clStrictRainFilter, @NonNull EditText etNewStatRecordInterval,
      @NonNull AppCompatTextView tvHighResolutionDescription,
      @NonNull AppCompatTextView tvHighResolutionStats,
      @NonNull AppCompatTextView tvRainFilterDescription,
      @NonNull AppCompatTextView tvSaveAndStartNewRecord,
      @NonNull AppCompatTextView tvSaveAndStartNewRecordTimeUnit,
      @NonNull AppCompatTextView tvStatisticsOptions,
      @NonNull AppCompatTextView tvStrictRainFilter) {
    this.rootView = rootView;
    this.cbEnableHighResolution = cbEnableHighResolution;
    this.clStatisticsOptions = clStatisticsOptions;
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
    // Returns the ScrollView that bind cast and stored, so callers can use scroll methods without
    // casting again.
    return rootView;
  }

  @NonNull
  public static FragmentDR600DataLoggingBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes a null parent, so the root element's layout_ attributes are
    // not applied when the view is placed later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDR600DataLoggingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root, which bind
    // requires as its argument.
    View root = inflater.inflate(R.layout.fragment_d_r600_data_logging, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDR600DataLoggingBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in field order; with several views missing, only the first in this sequence
      // appears in the error.
      id = R.id.cb_enable_high_resolution;
      CheckBox cbEnableHighResolution = ViewBindings.findChildViewById(rootView, id);
      if (cbEnableHighResolution == null) {
        break missingId;
      }

      id = R.id.cl_statistics_options;
      ConstraintLayout clStatisticsOptions = ViewBindings.findChildViewById(rootView, id);
      if (clStatisticsOptions == null) {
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

      // Each of these labels is assigned to an AppCompatTextView variable, so a view under this id
      // that is a plain TextView, and not that subclass, throws ClassCastException on assignment
      // instead of reaching the missing-view path.
      id = R.id.tv_high_resolution_description;
      AppCompatTextView tvHighResolutionDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvHighResolutionDescription == null) {
        break missingId;
      }

      id = R.id.tv_high_resolution_stats;
      AppCompatTextView tvHighResolutionStats = ViewBindings.findChildViewById(rootView, id);
      if (tvHighResolutionStats == null) {
        break missingId;
      }

      id = R.id.tv_rain_filter_description;
      AppCompatTextView tvRainFilterDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvRainFilterDescription == null) {
        break missingId;
      }

      id = R.id.tv_save_and_start_new_record;
      AppCompatTextView tvSaveAndStartNewRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveAndStartNewRecord == null) {
        break missingId;
      }

      // The variable name is longer than the others but follows the same rule: a missing id breaks
      // out with id still set to this value.
      id = R.id.tv_save_and_start_new_record_time_unit;
      AppCompatTextView tvSaveAndStartNewRecordTimeUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveAndStartNewRecordTimeUnit == null) {
        break missingId;
      }

      id = R.id.tv_statistics_options;
      AppCompatTextView tvStatisticsOptions = ViewBindings.findChildViewById(rootView, id);
      if (tvStatisticsOptions == null) {
        break missingId;
      }

      id = R.id.tv_strict_rain_filter;
      AppCompatTextView tvStrictRainFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvStrictRainFilter == null) {
        break missingId;
      }

      // The ScrollView cast throws ClassCastException if bind was given a view other than the
      // layout root.
      return new FragmentDR600DataLoggingBinding((ScrollView) rootView, cbEnableHighResolution,
          clStatisticsOptions, clStrictRainFilter, etNewStatRecordInterval,
          tvHighResolutionDescription, tvHighResolutionStats, tvRainFilterDescription,
          tvSaveAndStartNewRecord, tvSaveAndStartNewRecordTimeUnit, tvStatisticsOptions,
          tvStrictRainFilter);
    }
    // getResourceName converts the int id into package:type/name form for the message, e.g. one
    // ending in id/tv_strict_rain_filter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
