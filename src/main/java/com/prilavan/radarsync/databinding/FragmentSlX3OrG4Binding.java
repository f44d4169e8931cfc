/*
 * Binds the check boxes, edit fields, radio buttons, nested constraint layouts and text views of
 * the fragment_sl_x3_or_g4 layout to typed final fields, so callers can reach them without their
 * own findViewById calls. Either inflate overload builds the view tree and hands its root to bind.
 * bind looks up every required id in a fixed order, then either builds the binding or throws on
 * the first id it cannot find. Once built, the object never changes. getRoot returns the top
 * ConstraintLayout, which the caller must place in a hierarchy unless inflate was asked to attach
 * it.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

/**
 * Only bind creates instances, through the private constructor, so every public field below holds
 * a view that was found in the layout. Callers need not expect nulls or look views up again after
 * construction.
 */
public final class FragmentSlX3OrG4Binding implements ViewBinding {
  /**
   * Top of the inflated tree. It is kept private and exposed through getRoot, which meets the
   * ViewBinding contract with the narrower ConstraintLayout return type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Six check boxes follow, in the order bind looks them up. This class keeps no checked state of
   * its own; each box holds whatever the layout or caller sets.
   */
  @NonNull
  public final CheckBox cbDebug;

  @NonNull
  public final CheckBox cbGap;

  @NonNull
  public final CheckBox cbHeadway;

  @NonNull
  public final CheckBox cbRealTimeClock;

  @NonNull
  public final CheckBox cbRespondToRtms;

  @NonNull
  public final CheckBox cbSpeed85;

  /**
   * Two nested ConstraintLayout containers found below the root, separate from rootView itself.
   */
  @NonNull
  public final ConstraintLayout clMessageComposition;

  @NonNull
  public final ConstraintLayout clNumberOfClasses;

  /**
   * Text inputs. This class reads nothing from them, so any parsing or checking of their contents,
   * and any use of the paired error-message text views below, happens outside it.
   */
  @NonNull
  public final EditText etMessagePeriod;

  @NonNull
  public final EditText etRtmsId;

  /**
   * Three radio buttons and, below them, the RadioGroup are separate fields. A caller can check
   * one button directly or ask the group for its checked id.
   */
  @NonNull
  public final RadioButton rbNumberOfClasses2;

  @NonNull
  public final RadioButton rbNumberOfClasses4;

  @NonNull
  public final RadioButton rbNumberOfClasses6;

  @NonNull
  public final RadioGroup rgNumberOfClasses;

  /**
   * Fifteen text views follow, listed alphabetically by field name, the same order in which bind
   * finds them.
   */
  @NonNull
  public final TextView tvContactHr;

  @NonNull
  public final TextView tvDebugLabel;

  @NonNull
  public final TextView tvGapLabel;

  @NonNull
  public final TextView tvGapMessage;

  @NonNull
  public final TextView tvHeadwayLabel;

  @NonNull
  public final TextView tvMessageCompositionLabel;

  @NonNull
  public final TextView tvMessagePeriodErrorMessage;

  @NonNull
  public final TextView tvMessagePeriodLabel;

  @NonNull
  public final TextView tvNumberOfClasses;

  @NonNull
  public final TextView tvRealTimeClockLabel;

  @NonNull
  public final TextView tvRespondToRtms;

  @NonNull
  public final TextView tvRtmsIdErrorMessage;

  @NonNull
  public final TextView tvRtmsIdLabel;

  @NonNull
  public final TextView tvSpeed85Label;

  @NonNull
  public final TextView tvX3G4;

  /**
   * Stores each argument unchanged. Because the constructor is private it can only be reached
   * through bind, which guarantees that no argument is null.
   */
  private FragmentSlX3OrG4Binding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbDebug,
      @NonNull CheckBox cbGap, @NonNull CheckBox cbHeadway, @NonNull CheckBox cbRealTimeClock,
      @NonNull CheckBox cbRespondToRtms, @NonNull CheckBox cbSpeed85,
      @NonNull ConstraintLayout clMessageComposition, @NonNull ConstraintLayout clNumberOfClasses,
      @NonNull EditText etMessagePeriod, @NonNull EditText etRtmsId,
      @NonNull RadioButton rbNumberOfClasses2, @NonNull RadioButton rbNumberOfClasses4,
      @NonNull RadioButton rbNumberOfClasses6, @NonNull RadioGroup rgNumberOfClasses,
      @NonNull TextView tvContactHr, @NonNull TextView tvDebugLabel, @NonNull TextView tvGapLabel,
      @NonNull TextView tvGapMessage, @NonNull TextView tvHeadwayLabel,
      @NonNull TextView tvMessageCompositionLabel, @NonNull TextView tvMessagePeriodErrorMessage,
      @NonNull TextView tvMessagePeriodLabel, @NonNull TextView tvNumberOfClasses,
      @NonNull TextView tvRealTimeClockLabel, @NonNull TextView tvRespondToRtms,
      @NonNull TextView tvRtmsIdErrorMessage, @NonNull TextView tvRtmsIdLabel,
      @NonNull TextView tvSpeed85Label, @NonNull TextView tvX3G4) {
    this.rootView = rootView;
    this.cbDebug = cbDebug;
    this.cbGap = cbGap;
    this.cbHeadway = cbHeadway;
    this.cbRealTimeClock = cbRealTimeClock;
    this.cbRespondToRtms = cbRespondToRtms;
    this.cbSpeed85 = cbSpeed85;
    this.clMessageComposition = clMessageComposition;
    this.clNumberOfClasses = clNumberOfClasses;
    this.etMessagePeriod = etMessagePeriod;
    this.etRtmsId = etRtmsId;
    this.rbNumberOfClasses2 = rbNumberOfClasses2;
    this.rbNumberOfClasses4 = rbNumberOfClasses4;
    this.rbNumberOfClasses6 = rbNumberOfClasses6;
    this.rgNumberOfClasses = rgNumberOfClasses;
    this.tvContactHr = tvContactHr;
    this.tvDebugLabel = tvDebugLabel;
    this.tvGapLabel = tvGapLabel;
    this.tvGapMessage = tvGapMessage;
    this.tvHeadwayLabel = tvHeadwayLabel;
    this.tvMessageCompositionLabel = tvMessageCompositionLabel;
    this.tvMessagePeriodErrorMessage = tvMessagePeriodErrorMessage;
    this.tvMessagePeriodLabel = tvMessagePeriodLabel;
    this.tvNumberOfClasses = tvNumberOfClasses;
    this.tvRealTimeClockLabel = tvRealTimeClockLabel;
    this.tvRespondToRtms = tvRespondToRtms;
    this.tvRtmsIdErrorMessage = tvRtmsIdErrorMessage;
    this.tvRtmsIdLabel = tvRtmsIdLabel;
    this.tvSpeed85Label = tvSpeed85Label;
    this.tvX3G4 = tvX3G4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSlX3OrG4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSlX3OrG4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sl_x3_or_g4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSlX3OrG4Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches only below rootView, so a view with this id elsewhere in the
      // window is not seen.
      id = R.id.cb_debug;
      CheckBox cbDebug = ViewBindings.findChildViewById(rootView, id);
      if (cbDebug == null) {
        break missingId;
      }

      id = R.id.cb_gap;
      CheckBox cbGap = ViewBindings.findChildViewById(rootView, id);
      if (cbGap == null) {
        break missingId;
      }

      id = R.id.cb_headway;
      CheckBox cbHeadway = ViewBindings.findChildViewById(rootView, id);
      if (cbHeadway == null) {
        break missingId;
      }

      id = R.id.cb_real_time_clock;
      CheckBox cbRealTimeClock = ViewBindings.findChildViewById(rootView, id);
      if (cbRealTimeClock == null) {
        break missingId;
      }

      id = R.id.cb_respond_to_rtms;
      CheckBox cbRespondToRtms = ViewBindings.findChildViewById(rootView, id);
      if (cbRespondToRtms == null) {
        break missingId;
      }

      id = R.id.cb_speed_85;
      CheckBox cbSpeed85 = ViewBindings.findChildViewById(rootView, id);
      if (cbSpeed85 == null) {
        break missingId;
      }

      id = R.id.cl_message_composition;
      ConstraintLayout clMessageComposition = ViewBindings.findChildViewById(rootView, id);
      if (clMessageComposition == null) {
        break missingId;
      }

      id = R.id.cl_number_of_classes;
      ConstraintLayout clNumberOfClasses = ViewBindings.findChildViewById(rootView, id);
      if (clNumberOfClasses == null) {
        break missingId;
      }

      id = R.id.et_message_period;
      EditText etMessagePeriod = ViewBindings.findChildViewById(rootView, id);
      if (etMessagePeriod == null) {
        break missingId;
      }

      id = R.id.et_rtms_id;
      EditText etRtmsId = ViewBindings.findChildViewById(rootView, id);
      if (etRtmsId == null) {
        break missingId;
      }

      id = R.id.rb_number_of_classes_2;
      RadioButton rbNumberOfClasses2 = ViewBindings.findChildViewById(rootView, id);
      if (rbNumberOfClasses2 == null) {
        break missingId;
      }

      id = R.id.rb_number_of_classes_4;
      RadioButton rbNumberOfClasses4 = ViewBindings.findChildViewById(rootView, id);
      if (rbNumberOfClasses4 == null) {
        break missingId;
      }

      id = R.id.rb_number_of_classes_6;
      RadioButton rbNumberOfClasses6 = ViewBindings.findChildViewById(rootView, id);
      if (rbNumberOfClasses6 == null) {
        break missingId;
      }

      id = R.id.rg_number_of_classes;
      RadioGroup rgNumberOfClasses = ViewBindings.findChildViewById(rootView, id);
      if (rgNumberOfClasses == null) {
        break missingId;
      }

      id = R.id.tv_contact_hr;
      TextView tvContactHr = ViewBindings.findChildViewById(rootView, id);
      if (tvContactHr == null) {
        break missingId;
      }

      id = R.id.tv_debug_label;
      TextView tvDebugLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugLabel == null) {
        break missingId;
      }

      id = R.id.tv_gap_label;
      TextView tvGapLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvGapLabel == null) {
        break missingId;
      }

      id = R.id.tv_gap_message;
      TextView tvGapMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvGapMessage == null) {
        break missingId;
      }

      id = R.id.tv_headway_label;
      TextView tvHeadwayLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadwayLabel == null) {
        break missingId;
      }

      id = R.id.tv_message_composition_label;
      TextView tvMessageCompositionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageCompositionLabel == null) {
        break missingId;
      }

      id = R.id.tv_message_period_error_message;
      TextView tvMessagePeriodErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessagePeriodErrorMessage == null) {
        break missingId;
      }

      id = R.id.tv_message_period_label;
      TextView tvMessagePeriodLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMessagePeriodLabel == null) {
        break missingId;
      }

      id = R.id.tv_number_of_classes;
      TextView tvNumberOfClasses = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOfClasses == null) {
        break missingId;
      }

      id = R.id.tv_real_time_clock_label;
      TextView tvRealTimeClockLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRealTimeClockLabel == null) {
        break missingId;
      }

      id = R.id.tv_respond_to_rtms;
      TextView tvRespondToRtms = ViewBindings.findChildViewById(rootView, id);
      if (tvRespondToRtms == null) {
        break missingId;
      }

      id = R.id.tv_rtms_id_error_message;
      TextView tvRtmsIdErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvRtmsIdErrorMessage == null) {
        break missingId;
      }

      id = R.id.tv_rtms_id_label;
      TextView tvRtmsIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRtmsIdLabel == null) {
        break missingId;
      }

      id = R.id.tv_speed_85_label;
      TextView tvSpeed85Label = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed85Label == null) {
        break missingId;
      }

      id = R.id.tv_x3_g4;
      TextView tvX3G4 = ViewBindings.findChildViewById(rootView, id);
      if (tvX3G4 == null) {
        break missingId;
      }

      return new FragmentSlX3OrG4Binding((ConstraintLayout) rootView, cbDebug, cbGap, cbHeadway,
          cbRealTimeClock, cbRespondToRtms, cbSpeed85, clMessageComposition, clNumberOfClasses,
          etMessagePeriod, etRtmsId, rbNumberOfClasses2, rbNumberOfClasses4, rbNumberOfClasses6,
          rgNumberOfClasses, tvContactHr, tvDebugLabel, tvGapLabel, tvGapMessage, tvHeadwayLabel,
          tvMessageCompositionLabel, tvMessagePeriodErrorMessage, tvMessagePeriodLabel,
          tvNumberOfClasses, tvRealTimeClockLabel, tvRespondToRtms, tvRtmsIdErrorMessage,
          tvRtmsIdLabel, tvSpeed85Label, tvX3G4);
    }
    // Reached only through a break, with id holding the first missing view. For example, if
    // cb_debug is found but cb_gap is not, the block breaks with id = R.id.cb_gap. getResourceName
    // then gives a package:type/entry string such as com.prilavan.radarsync:id/cb_gap for the
    // message, which is clearer than a bare integer. Later ids are not checked, so adding one
    // missing view to the layout may bring up the next.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing NullPointerException instead of returning null keeps bind's @NonNull result true. A
    // layout mismatch therefore fails at binding time, not at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
