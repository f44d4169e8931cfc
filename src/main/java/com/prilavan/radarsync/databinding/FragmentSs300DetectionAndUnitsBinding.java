/*
 * Holds typed references to the views of the fragment_ss300_detection_and_units layout, so callers
 * can reach them without repeating id lookups. Either inflate overload inflates the layout and
 * passes its root to bind. bind resolves each of the fifteen required ids in turn and calls the
 * private constructor only after all are found. As a result every public field is assigned once
 * and is non-null for the life of the object. If any id is missing, bind throws rather than
 * returning a partly filled binding.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

import io.apptik.widget.MultiSlider;

/**
 * The constructor is private, so only bind can create an instance, and no instance can exist with
 * an unresolved view.
 */
public final class FragmentSs300DetectionAndUnitsBinding implements ViewBinding {
  /**
   * Top of the inflated tree. bind casts whatever root it receives to NestedScrollView, so the
   * layout's outermost element must be that class or a subclass.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RadioButton detectionDirectionIncomingRadioButton;

  @NonNull
  public final RadioButton detectionDirectionOutgoingRadioButton;

  @NonNull
  public final RadioGroup detectionDirectionRadioGroup;

  /**
   * Range slider from the io.apptik MultiSlider library. findChildViewById is generic, so if the
   * view under this id is present but of another class, the assignment in bind fails with
   * ClassCastException instead of reaching the missing-view path.
   */
  @NonNull
  public final MultiSlider detectionRangeSlider;

  @NonNull
  public final SeekBar detectionSensitivitySeekBar;

  @NonNull
  public final TextView detectionSensitivityTextView;

  @NonNull
  public final RadioButton fastestRadioButton;

  @NonNull
  public final CheckBox favorRejectionCheckBox;

  @NonNull
  public final EditText maxDetectableEditText;

  @NonNull
  public final TextView maxDetectionLimitTextView;

  @NonNull
  public final EditText minDetectableEditText;

  @NonNull
  public final TextView minDetectionLimitTextView;

  @NonNull
  public final RadioGroup selectTargetRadioGroup;

  @NonNull
  public final Spinner speedUnitSSpinner;

  @NonNull
  public final RadioButton strongestRadioButton;

  /**
   * Stores views that bind has already resolved. It does no null checks of its own and relies on
   * bind having rejected every null before calling it.
   */
  private FragmentSs300DetectionAndUnitsBinding(@NonNull NestedScrollView rootView,
      @NonNull RadioButton detectionDirectionIncomingRadioButton,
      @NonNull RadioButton detectionDirectionOutgoingRadioButton,
      @NonNull RadioGroup detectionDirectionRadioGroup, @NonNull MultiSlider detectionRangeSlider,
      @NonNull SeekBar detectionSensitivitySeekBar,
      @NonNull TextView detectionSensitivityTextView, @NonNull RadioButton fastestRadioButton,
      @NonNull CheckBox favorRejectionCheckBox, @NonNull EditText maxDetectableEditText,
      @NonNull TextView maxDetectionLimitTextView, @NonNull EditText minDetectableEditText,
      @NonNull TextView minDetectionLimitTextView, @NonNull RadioGroup selectTargetRadioGroup,
      @NonNull Spinner speedUnitSSpinner, @NonNull RadioButton strongestRadioButton) {
    this.rootView = rootView;
    this.detectionDirectionIncomingRadioButton = detectionDirectionIncomingRadioButton;
    this.detectionDirectionOutgoingRadioButton = detectionDirectionOutgoingRadioButton;
    this.detectionDirectionRadioGroup = detectionDirectionRadioGroup;
    this.detectionRangeSlider = detectionRangeSlider;
    this.detectionSensitivitySeekBar = detectionSensitivitySeekBar;
    this.detectionSensitivityTextView = detectionSensitivityTextView;
    this.fastestRadioButton = fastestRadioButton;
    this.favorRejectionCheckBox = favorRejectionCheckBox;
    this.maxDetectableEditText = maxDetectableEditText;
    this.maxDetectionLimitTextView = maxDetectionLimitTextView;
    this.minDetectableEditText = minDetectableEditText;
    this.minDetectionLimitTextView = minDetectionLimitTextView;
    this.selectTargetRadioGroup = selectTargetRadioGroup;
    this.speedUnitSSpinner = speedUnitSSpinner;
    this.strongestRadioButton = strongestRadioButton;
  }

  /**
   * Narrows the ViewBinding return type to NestedScrollView, so callers get the scroll container
   * without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout_ attributes are not turned into layout params, and the
   * view stays detached. The caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentSs300DetectionAndUnitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater makes it return the layout's own root rather than parent, which
   * is the view bind must search. parent still supplies layout params for that root. Attaching
   * happens separately through addView, so attachToParent true requires a non-null parent.
   */
  @NonNull
  public static FragmentSs300DetectionAndUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ss300_detection_and_units, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup writes its id before searching, so a null result breaks out with id naming that
   * view. Example: if minDetectableEditText is absent, the first ten lookups succeed and the
   * eleventh breaks with id = R.id.minDetectableEditText. The last four are never tried.
   */
  @NonNull
  public static FragmentSs300DetectionAndUnitsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.detectionDirectionIncomingRadioButton;
      RadioButton detectionDirectionIncomingRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (detectionDirectionIncomingRadioButton == null) {
        break missingId;
      }

      id = R.id.detectionDirectionOutgoingRadioButton;
      RadioButton detectionDirectionOutgoingRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (detectionDirectionOutgoingRadioButton == null) {
        break missingId;
      }

      id = R.id.detectionDirectionRadioGroup;
      RadioGroup detectionDirectionRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (detectionDirectionRadioGroup == null) {
        break missingId;
      }

      id = R.id.detectionRangeSlider;
      MultiSlider detectionRangeSlider = ViewBindings.findChildViewById(rootView, id);
      if (detectionRangeSlider == null) {
        break missingId;
      }

      id = R.id.detectionSensitivitySeekBar;
      SeekBar detectionSensitivitySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (detectionSensitivitySeekBar == null) {
        break missingId;
      }

      id = R.id.detectionSensitivityTextView;
      TextView detectionSensitivityTextView = ViewBindings.findChildViewById(rootView, id);
      if (detectionSensitivityTextView == null) {
        break missingId;
      }

      id = R.id.fastestRadioButton;
      RadioButton fastestRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (fastestRadioButton == null) {
        break missingId;
      }

      id = R.id.favorRejectionCheckBox;
      CheckBox favorRejectionCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (favorRejectionCheckBox == null) {
        break missingId;
      }

      id = R.id.maxDetectableEditText;
      EditText maxDetectableEditText = ViewBindings.findChildViewById(rootView, id);
      if (maxDetectableEditText == null) {
        break missingId;
      }

      id = R.id.maxDetectionLimitTextView;
      TextView maxDetectionLimitTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxDetectionLimitTextView == null) {
        break missingId;
      }

      id = R.id.minDetectableEditText;
      EditText minDetectableEditText = ViewBindings.findChildViewById(rootView, id);
      if (minDetectableEditText == null) {
        break missingId;
      }

      id = R.id.minDetectionLimitTextView;
      TextView minDetectionLimitTextView = ViewBindings.findChildViewById(rootView, id);
      if (minDetectionLimitTextView == null) {
        break missingId;
      }

      id = R.id.selectTargetRadioGroup;
      RadioGroup selectTargetRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (selectTargetRadioGroup == null) {
        break missingId;
      }

      id = R.id.speedUnitSSpinner;
      Spinner speedUnitSSpinner = ViewBindings.findChildViewById(rootView, id);
      if (speedUnitSSpinner == null) {
        break missingId;
      }

      id = R.id.strongestRadioButton;
      RadioButton strongestRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (strongestRadioButton == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed. The cast throws ClassCastException if the
      // root passed to bind is not a NestedScrollView.
      return new FragmentSs300DetectionAndUnitsBinding((NestedScrollView) rootView,
          detectionDirectionIncomingRadioButton, detectionDirectionOutgoingRadioButton,
          detectionDirectionRadioGroup, detectionRangeSlider, detectionSensitivitySeekBar,
          detectionSensitivityTextView, fastestRadioButton, favorRejectionCheckBox,
          maxDetectableEditText, maxDetectionLimitTextView, minDetectableEditText,
          minDetectionLimitTextView, selectTargetRadioGroup, speedUnitSSpinner,
          strongestRadioButton);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Because the first null breaks out at once, only the first absent id is ever reported, even
    // when several are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
