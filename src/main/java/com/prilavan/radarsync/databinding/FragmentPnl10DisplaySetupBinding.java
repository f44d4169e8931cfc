/*
 * Gives typed access to the twenty-six named views of the fragment_pnl10_display_setup layout,
 * whose root is a NestedScrollView. The views are a mix of platform widgets and one MultiSlider.
 * Either inflate overload inflates that layout and passes its root to bind. bind resolves each
 * view by id, in alphabetical order of field name, before calling the private constructor. An
 * instance therefore exists only when every view was found. Otherwise bind stops at the first
 * missing id and throws a NullPointerException carrying that id's resource name. The binding only
 * holds references: it sets no listeners, adapters, text or selection on any view.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

import io.apptik.widget.MultiSlider;

public final class FragmentPnl10DisplaySetupBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Only the reference is held; the binding registers no click listener on this or any other
   * Button it stores.
   */
  @NonNull
  public final Button adjustLimitsButton;

  @NonNull
  public final RadioButton batteryLifeOptRadioButton;

  @NonNull
  public final RadioButton brightnessOptRadioButton;

  @NonNull
  public final Button checkLimitsButton;

  @NonNull
  public final RadioButton demoModeRadioButton;

  /**
   * Unlike the other fields, this type comes from the io.apptik.widget library, so the layout must
   * declare that class at this id for bind's assignment to succeed.
   */
  @NonNull
  public final MultiSlider detectionRangeSlider;

  @NonNull
  public final RadioGroup displayOptionsRadioGroup;

  @NonNull
  public final CheckBox enableRotaryCheckBox;

  @NonNull
  public final TextView maxDetectionLimitTextView;

  /**
   * Holds the editable view itself; the binding reads and parses no text, so any number typed here
   * is the caller's to read and validate.
   */
  @NonNull
  public final EditText maxDisplayEditText;

  @NonNull
  public final TextView minDetectionLimitTextView;

  @NonNull
  public final EditText minDisplayEditText;

  @NonNull
  public final RadioButton normalModeRadioButton;

  /**
   * Kept apart from normalModeRadioButton and demoModeRadioButton; the binding does not tie a
   * RadioGroup to its buttons or track which one is checked.
   */
  @NonNull
  public final RadioGroup operatingModeRadioGroup;

  /**
   * No adapter or selection is set here; the Spinner is stored exactly as the layout inflated it.
   */
  @NonNull
  public final Spinner rotarySwitchSpeedSpinner;

  @NonNull
  public final RadioButton shiftAllRadioButton;

  @NonNull
  public final RadioGroup shiftLimitsSelectRadioGroup;

  @NonNull
  public final RadioButton shiftMinDisplayRadioButton;

  @NonNull
  public final Button showSpeedLimitsButton;

  @NonNull
  public final EditText speedLimitEditText;

  @NonNull
  public final CheckBox strobeAboveMaxSpeedCheckBox;

  @NonNull
  public final RadioButton strobeBlinkRadioButton;

  @NonNull
  public final RadioButton strobeSolidRadioButton;

  @NonNull
  public final CheckBox strobeSpeedLimitCheckBox;

  @NonNull
  public final RadioGroup strobeStyleRadioGroup;

  @NonNull
  public final Spinner testRotarySwitchSpinner;

  private FragmentPnl10DisplaySetupBinding(@NonNull NestedScrollView rootView,
      @NonNull Button adjustLimitsButton, @NonNull RadioButton batteryLifeOptRadioButton,
      @NonNull RadioButton brightnessOptRadioButton, @NonNull Button checkLimitsButton,
      @NonNull RadioButton demoModeRadioButton, @NonNull MultiSlider detectionRangeSlider,
      @NonNull RadioGroup displayOptionsRadioGroup, @NonNull CheckBox enableRotaryCheckBox,
      @NonNull TextView maxDetectionLimitTextView, @NonNull EditText maxDisplayEditText,
      @NonNull TextView minDetectionLimitTextView, @NonNull EditText minDisplayEditText,
      @NonNull RadioButton normalModeRadioButton, @NonNull RadioGroup operatingModeRadioGroup,
      @NonNull Spinner rotarySwitchSpeedSpinner, @NonNull RadioButton shiftAllRadioButton,
      @NonNull RadioGroup shiftLimitsSelectRadioGroup,
      @NonNull RadioButton shiftMinDisplayRadioButton, @NonNull Button showSpeedLimitsButton,
      @NonNull EditText speedLimitEditText, @NonNull CheckBox strobeAboveMaxSpeedCheckBox,
      @NonNull RadioButton strobeBlinkRadioButton, @NonNull RadioButton strobeSolidRadioButton,
      @NonNull CheckBox strobeSpeedLimitCheckBox, @NonNull RadioGroup strobeStyleRadioGroup,
      @NonNull Spinner testRotarySwitchSpinner) {
    this.rootView = rootView;
    this.adjustLimitsButton = adjustLimitsButton;
    this.batteryLifeOptRadioButton = batteryLifeOptRadioButton;
    this.brightnessOptRadioButton = brightnessOptRadioButton;
    this.checkLimitsButton = checkLimitsButton;
    this.demoModeRadioButton = demoModeRadioButton;
    this.detectionRangeSlider = detectionRangeSlider;
    this.displayOptionsRadioGroup = displayOptionsRadioGroup;
    this.enableRotaryCheckBox = enableRotaryCheckBox;
    this.maxDetectionLimitTextView = maxDetectionLimitTextView;
    this.maxDisplayEditText = maxDisplayEditText;
    this.minDetectionLimitTextView = minDetectionLimitTextView;
    this.minDisplayEditText = minDisplayEditText;
    this.normalModeRadioButton = normalModeRadioButton;
    this.operatingModeRadioGroup = operatingModeRadioGroup;
    this.rotarySwitchSpeedSpinner = rotarySwitchSpeedSpinner;
    this.shiftAllRadioButton = shiftAllRadioButton;
    this.shiftLimitsSelectRadioGroup = shiftLimitsSelectRadioGroup;
    this.shiftMinDisplayRadioButton = shiftMinDisplayRadioButton;
    this.showSpeedLimitsButton = showSpeedLimitsButton;
    this.speedLimitEditText = speedLimitEditText;
    this.strobeAboveMaxSpeedCheckBox = strobeAboveMaxSpeedCheckBox;
    this.strobeBlinkRadioButton = strobeBlinkRadioButton;
    this.strobeSolidRadioButton = strobeSolidRadioButton;
    this.strobeSpeedLimitCheckBox = strobeSpeedLimitCheckBox;
    this.strobeStyleRadioGroup = strobeStyleRadioGroup;
    this.testRotarySwitchSpinner = testRotarySwitchSpinner;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the very NestedScrollView reference bind received, with no new view built.
    return rootView;
  }

  @NonNull
  public static FragmentPnl10DisplaySetupBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment; the root's layout_ attributes then
    // have no parent to generate LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPnl10DisplaySetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout root rather than the parent. bind
    // needs that root to look up the views and to become getRoot's result.
    View root = inflater.inflate(R.layout.fragment_pnl10_display_setup, parent, false);
    // Attachment is done by hand after inflating, so when attachToParent is true a null parent
    // fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPnl10DisplaySetupBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A failed lookup leaves this block through break, skipping the return, so control reaches the
    // throw with id holding the id that failed.
    missingId: {
      id = R.id.adjustLimitsButton;
      // findChildViewById gives null when no matching view is found below rootView. A view at this
      // id of an unrelated class throws ClassCastException at this assignment rather than reaching
      // the null check.
      Button adjustLimitsButton = ViewBindings.findChildViewById(rootView, id);
      if (adjustLimitsButton == null) {
        break missingId;
      }

      id = R.id.batteryLifeOptRadioButton;
      RadioButton batteryLifeOptRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (batteryLifeOptRadioButton == null) {
        break missingId;
      }

      id = R.id.brightnessOptRadioButton;
      RadioButton brightnessOptRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (brightnessOptRadioButton == null) {
        break missingId;
      }

      id = R.id.checkLimitsButton;
      Button checkLimitsButton = ViewBindings.findChildViewById(rootView, id);
      if (checkLimitsButton == null) {
        break missingId;
      }

      id = R.id.demoModeRadioButton;
      RadioButton demoModeRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (demoModeRadioButton == null) {
        break missingId;
      }

      id = R.id.detectionRangeSlider;
      // The lookup is generic, so the MultiSlider type comes only from this variable's
      // declaration; a view of another class at this id fails the assignment.
      MultiSlider detectionRangeSlider = ViewBindings.findChildViewById(rootView, id);
      if (detectionRangeSlider == null) {
        break missingId;
      }

      id = R.id.displayOptionsRadioGroup;
      RadioGroup displayOptionsRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (displayOptionsRadioGroup == null) {
        break missingId;
      }

      id = R.id.enableRotaryCheckBox;
      CheckBox enableRotaryCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (enableRotaryCheckBox == null) {
        break missingId;
      }

      id = R.id.maxDetectionLimitTextView;
      TextView maxDetectionLimitTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxDetectionLimitTextView == null) {
        break missingId;
      }

      id = R.id.maxDisplayEditText;
      // Example: if maxDisplayEditText is absent, the nine lookups from adjustLimitsButton through
      // maxDetectionLimitTextView succeed. The tenth fails with id set to R.id.maxDisplayEditText.
      // If speedLimitEditText were missing too, it would never be looked up, and only
      // maxDisplayEditText would be reported.
      EditText maxDisplayEditText = ViewBindings.findChildViewById(rootView, id);
      if (maxDisplayEditText == null) {
        break missingId;
      }

      id = R.id.minDetectionLimitTextView;
      TextView minDetectionLimitTextView = ViewBindings.findChildViewById(rootView, id);
      if (minDetectionLimitTextView == null) {
        break missingId;
      }

      id = R.id.minDisplayEditText;
      EditText minDisplayEditText = ViewBindings.findChildViewById(rootView, id);
      if (minDisplayEditText == null) {
        break missingId;
      }

      id = R.id.normalModeRadioButton;
      RadioButton normalModeRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (normalModeRadioButton == null) {
        break missingId;
      }

      id = R.id.operatingModeRadioGroup;
      RadioGroup operatingModeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (operatingModeRadioGroup == null) {
        break missingId;
      }

      id = R.id.rotarySwitchSpeedSpinner;
      Spinner rotarySwitchSpeedSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rotarySwitchSpeedSpinner == null) {
        break missingId;
      }

      id = R.id.shiftAllRadioButton;
      RadioButton shiftAllRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (shiftAllRadioButton == null) {
        break missingId;
      }

      id = R.id.shiftLimitsSelectRadioGroup;
      RadioGroup shiftLimitsSelectRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (shiftLimitsSelectRadioGroup == null) {
        break missingId;
      }

      id = R.id.shiftMinDisplayRadioButton;
      RadioButton shiftMinDisplayRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (shiftMinDisplayRadioButton == null) {
        break missingId;
      }

      id = R.id.showSpeedLimitsButton;
      Button showSpeedLimitsButton = ViewBindings.findChildViewById(rootView, id);
      if (showSpeedLimitsButton == null) {
        break missingId;
      }

      id = R.id.speedLimitEditText;
      EditText speedLimitEditText = ViewBindings.findChildViewById(rootView, id);
      if (speedLimitEditText == null) {
        break missingId;
      }

      id = R.id.strobeAboveMaxSpeedCheckBox;
      CheckBox strobeAboveMaxSpeedCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (strobeAboveMaxSpeedCheckBox == null) {
        break missingId;
      }

      id = R.id.strobeBlinkRadioButton;
      RadioButton strobeBlinkRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (strobeBlinkRadioButton == null) {
        break missingId;
      }

      id = R.id.strobeSolidRadioButton;
      RadioButton strobeSolidRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (strobeSolidRadioButton == null) {
        break missingId;
      }

      id = R.id.strobeSpeedLimitCheckBox;
      CheckBox strobeSpeedLimitCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (strobeSpeedLimitCheckBox == null) {
        break missingId;
      }

      id = R.id.strobeStyleRadioGroup;
      RadioGroup strobeStyleRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (strobeStyleRadioGroup == null) {
        break missingId;
      }

      // Last of the twenty-six lookups; passing this check means every view was found and has the
      // expected type.
      id = R.id.testRotarySwitchSpinner;
      Spinner testRotarySwitchSpinner = ViewBindings.findChildViewById(rootView, id);
      if (testRotarySwitchSpinner == null) {
        break missingId;
      }

      // Runs only after all lookups succeeded; the cast throws ClassCastException if bind was
      // given any view other than a NestedScrollView.
      return new FragmentPnl10DisplaySetupBinding((NestedScrollView) rootView, adjustLimitsButton,
          batteryLifeOptRadioButton, brightnessOptRadioButton, checkLimitsButton,
          demoModeRadioButton, detectionRangeSlider, displayOptionsRadioGroup, enableRotaryCheckBox,
          maxDetectionLimitTextView, maxDisplayEditText, minDetectionLimitTextView,
          minDisplayEditText, normalModeRadioButton, operatingModeRadioGroup,
          rotarySwitchSpeedSpinner, shiftAllRadioButton, shiftLimitsSelectRadioGroup,
          shiftMinDisplayRadioButton, showSpeedLimitsButton, speedLimitEditText,
          strobeAboveMaxSpeedCheckBox, strobeBlinkRadioButton, strobeSolidRadioButton,
          strobeSpeedLimitCheckBox, strobeStyleRadioGroup, testRotarySwitchSpinner);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message points
    // at the layout entry rather than an opaque number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so a layout missing a required view fails on binding
    // instead of leaving a null in a @NonNull field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
