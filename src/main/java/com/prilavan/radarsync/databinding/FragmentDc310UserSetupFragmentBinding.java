/*
 * Binds the fragment_dc310_user_setup_fragment layout to its root ConstraintLayout and twenty-one
 * required children: four ConstraintLayouts, two EditTexts, three RadioButtons, a RadioGroup, a
 * Spinner and ten TextViews. inflate always ends in bind. bind looks the children up one by one
 * under the root and builds the binding only if none is missing. At the first absent id it stops
 * and throws a NullPointerException carrying that id's resource name. The fields are fixed after
 * construction, so the binding keeps pointing at the views it was built from.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class FragmentDc310UserSetupFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clDetectionDirection;

  @NonNull
  public final ConstraintLayout clDetectionDirectionOptions;

  @NonNull
  public final ConstraintLayout clSpeedDetectionLimits;

  @NonNull
  public final ConstraintLayout clSpeedUnits;

  /**
   * bind only checks that these entries exist and never reads their text. Parsing the speeds and
   * any check between minimum and maximum are left to the code that uses them, which can report
   * errors in the two error-message TextViews.
   */
  @NonNull
  public final EditText etMaximumDisplaySpeed;

  @NonNull
  public final EditText etMinimumDisplaySpeed;

  /**
   * The three direction buttons are found by their own ids, not through
   * rgDetectionDirectionOptions. bind does not check that they belong to that group, and it leaves
   * which one is checked to the layout and to callers.
   */
  @NonNull
  public final RadioButton rbBidirectional;

  @NonNull
  public final RadioButton rbIncoming;

  @NonNull
  public final RadioButton rbOutgoing;

  @NonNull
  public final RadioGroup rgDetectionDirectionOptions;

  /**
   * This class sets no adapter or selection on the Spinner; it only confirms the view exists.
   */
  @NonNull
  public final Spinner spUnit;

  @NonNull
  public final TextView tvDetectionDirection;

  @NonNull
  public final TextView tvMaximumDisplaySpeed;

  @NonNull
  public final TextView tvMaximumDisplaySpeedErrorMessage;

  @NonNull
  public final TextView tvMinimumDisplaySpeed;

  @NonNull
  public final TextView tvMinimumDisplaySpeedErrorMessage;

  @NonNull
  public final TextView tvSpeedDetectionLimits;

  @NonNull
  public final TextView tvSpeedDetectionLimitsMessage1;

  @NonNull
  public final TextView tvSpeedDetectionLimitsMessage2;

  @NonNull
  public final TextView tvSpeedLimitsUnits;

  @NonNull
  public final TextView tvSpeedUnits;

  /**
   * Private, so the only way to get an instance is through bind, once all twenty-one references
   * are known to be non-null.
   */
  private FragmentDc310UserSetupFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDetectionDirection,
      @NonNull ConstraintLayout clDetectionDirectionOptions,
      @NonNull ConstraintLayout clSpeedDetectionLimits,
      @NonNull ConstraintLayout clSpeedUnits, @NonNull EditText etMaximumDisplaySpeed,
      @NonNull EditText etMinimumDisplaySpeed, @NonNull RadioButton rbBidirectional,
      @NonNull RadioButton rbIncoming, @NonNull RadioButton rbOutgoing,
      @NonNull RadioGroup rgDetectionDirectionOptions, @NonNull Spinner spUnit,
      @NonNull TextView tvDetectionDirection, @NonNull TextView tvMaximumDisplaySpeed,
      @NonNull TextView tvMaximumDisplaySpeedErrorMessage,
      @NonNull TextView tvMinimumDisplaySpeed,
      @NonNull TextView tvMinimumDisplaySpeedErrorMessage,
      @NonNull TextView tvSpeedDetectionLimits,
      @NonNull TextView tvSpeedDetectionLimitsMessage1,
      @NonNull TextView tvSpeedDetectionLimitsMessage2,
      @NonNull TextView tvSpeedLimitsUnits, @NonNull TextView tvSpeedUnits) {
    this.rootView = rootView;
    this.clDetectionDirection = clDetectionDirection;
    this.clDetectionDirectionOptions = clDetectionDirectionOptions;
    this.clSpeedDetectionLimits = clSpeedDetectionLimits;
    this.clSpeedUnits = clSpeedUnits;
    this.etMaximumDisplaySpeed = etMaximumDisplaySpeed;
    this.etMinimumDisplaySpeed = etMinimumDisplaySpeed;
    this.rbBidirectional = rbBidirectional;
    this.rbIncoming = rbIncoming;
    this.rbOutgoing = rbOutgoing;
    this.rgDetectionDirectionOptions = rgDetectionDirectionOptions;
    this.spUnit = spUnit;
    this.tvDetectionDirection = tvDetectionDirection;
    this.tvMaximumDisplaySpeed = tvMaximumDisplaySpeed;
    this.tvMaximumDisplaySpeedErrorMessage = tvMaximumDisplaySpeedErrorMessage;
    this.tvMinimumDisplaySpeed = tvMinimumDisplaySpeed;
    this.tvMinimumDisplaySpeedErrorMessage = tvMinimumDisplaySpeedErrorMessage;
    this.tvSpeedDetectionLimits = tvSpeedDetectionLimits;
    this.tvSpeedDetectionLimitsMessage1 = tvSpeedDetectionLimitsMessage1;
    this.tvSpeedDetectionLimitsMessage2 = tvSpeedDetectionLimitsMessage2;
    this.tvSpeedLimitsUnits = tvSpeedLimitsUnits;
    this.tvSpeedUnits = tvSpeedUnits;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDc310UserSetupFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller is responsible for placing the
    // root view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDc310UserSetupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the inflater returns the layout's own root for bind. Attaching
    // is done below with addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dc310_user_setup_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws only after the root has already joined
    // the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDc310UserSetupFragmentBinding bind(@NonNull View rootView) {
    // The first lookup that finds no view leaves the block and reports its id.
    int id;
    // The lookup order follows the constructor arguments. For example, if rb_outgoing is absent,
    // the four containers, both EditTexts, rb_bidirectional and rb_incoming pass, the ninth lookup
    // breaks, and the message names rb_outgoing. Views checked later, such as sp_unit, are never
    // looked up, so a second missing view is reported only once this one exists.
    missingId: {
      id = R.id.cl_detection_direction;
      ConstraintLayout clDetectionDirection = ViewBindings.findChildViewById(rootView, id);
      if (clDetectionDirection == null) {
        break missingId;
      }

      id = R.id.cl_detection_direction_options;
      ConstraintLayout clDetectionDirectionOptions = ViewBindings.findChildViewById(rootView, id);
      if (clDetectionDirectionOptions == null) {
        break missingId;
      }

      id = R.id.cl_speed_detection_limits;
      ConstraintLayout clSpeedDetectionLimits = ViewBindings.findChildViewById(rootView, id);
      if (clSpeedDetectionLimits == null) {
        break missingId;
      }

      id = R.id.cl_speed_units;
      ConstraintLayout clSpeedUnits = ViewBindings.findChildViewById(rootView, id);
      if (clSpeedUnits == null) {
        break missingId;
      }

      id = R.id.et_maximum_display_speed;
      EditText etMaximumDisplaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (etMaximumDisplaySpeed == null) {
        break missingId;
      }

      id = R.id.et_minimum_display_speed;
      EditText etMinimumDisplaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (etMinimumDisplaySpeed == null) {
        break missingId;
      }

      id = R.id.rb_bidirectional;
      RadioButton rbBidirectional = ViewBindings.findChildViewById(rootView, id);
      if (rbBidirectional == null) {
        break missingId;
      }

      id = R.id.rb_incoming;
      RadioButton rbIncoming = ViewBindings.findChildViewById(rootView, id);
      if (rbIncoming == null) {
        break missingId;
      }

      id = R.id.rb_outgoing;
      RadioButton rbOutgoing = ViewBindings.findChildViewById(rootView, id);
      if (rbOutgoing == null) {
        break missingId;
      }

      id = R.id.rg_detection_direction_options;
      RadioGroup rgDetectionDirectionOptions = ViewBindings.findChildViewById(rootView, id);
      if (rgDetectionDirectionOptions == null) {
        break missingId;
      }

      id = R.id.sp_unit;
      Spinner spUnit = ViewBindings.findChildViewById(rootView, id);
      if (spUnit == null) {
        break missingId;
      }

      id = R.id.tv_detection_direction;
      TextView tvDetectionDirection = ViewBindings.findChildViewById(rootView, id);
      if (tvDetectionDirection == null) {
        break missingId;
      }

      id = R.id.tv_maximum_display_speed;
      TextView tvMaximumDisplaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvMaximumDisplaySpeed == null) {
        break missingId;
      }

      id = R.id.tv_maximum_display_speed_error_message;
      TextView tvMaximumDisplaySpeedErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMaximumDisplaySpeedErrorMessage == null) {
        break missingId;
      }

      id = R.id.tv_minimum_display_speed;
      TextView tvMinimumDisplaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvMinimumDisplaySpeed == null) {
        break missingId;
      }

      id = R.id.tv_minimum_display_speed_error_message;
      TextView tvMinimumDisplaySpeedErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMinimumDisplaySpeedErrorMessage == null) {
        break missingId;
      }

      id = R.id.tv_speed_detection_limits;
      TextView tvSpeedDetectionLimits = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedDetectionLimits == null) {
        break missingId;
      }

      id = R.id.tv_speed_detection_limits_message_1;
      TextView tvSpeedDetectionLimitsMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedDetectionLimitsMessage1 == null) {
        break missingId;
      }

      id = R.id.tv_speed_detection_limits_message_2;
      TextView tvSpeedDetectionLimitsMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedDetectionLimitsMessage2 == null) {
        break missingId;
      }

      id = R.id.tv_speed_limits_units;
      TextView tvSpeedLimitsUnits = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedLimitsUnits == null) {
        break missingId;
      }

      id = R.id.tv_speed_units;
      TextView tvSpeedUnits = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedUnits == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded. The ConstraintLayout cast runs only
      // here, so a wrong root type gives a ClassCastException instead of the missing-view message.
      return new FragmentDc310UserSetupFragmentBinding((ConstraintLayout) rootView,
          clDetectionDirection, clDetectionDirectionOptions, clSpeedDetectionLimits, clSpeedUnits,
          etMaximumDisplaySpeed, etMinimumDisplaySpeed, rbBidirectional, rbIncoming, rbOutgoing,
          rgDetectionDirectionOptions, spUnit, tvDetectionDirection, tvMaximumDisplaySpeed,
          tvMaximumDisplaySpeedErrorMessage, tvMinimumDisplaySpeed, tvMinimumDisplaySpeedErrorMessage,
          tvSpeedDetectionLimits, tvSpeedDetectionLimitsMessage1, tvSpeedDetectionLimitsMessage2,
          tvSpeedLimitsUnits, tvSpeedUnits);
    }
    // id still holds the failing lookup, because every step assigns it before searching.
    // getResourceName turns it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so a layout variant lacking one of these ids fails at bind time, not
    // when the view is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
