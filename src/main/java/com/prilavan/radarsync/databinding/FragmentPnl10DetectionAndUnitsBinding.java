/*
 * Gives typed access to the nine named views of the fragment_pnl10_detection_and_units layout,
 * whose root is a NestedScrollView. Both inflate overloads inflate that layout and pass its root
 * to bind. bind looks each view up by id, in alphabetical order of field name, and hands the
 * results to the private constructor. A layout lacking any of the ids fails inside bind with a
 * NullPointerException naming the first missing id.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class FragmentPnl10DetectionAndUnitsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Stored apart from detectionDirectionRadioGroup; the binding keeps no link between a group and
   * its buttons.
   */
  @NonNull
  public final RadioButton detectionDirectionIncomingRadioButton;

  @NonNull
  public final RadioButton detectionDirectionOutgoingRadioButton;

  @NonNull
  public final RadioGroup detectionDirectionRadioGroup;

  /**
   * The binding does not connect this SeekBar to detectionSensitivityTextView; any syncing of
   * progress to text is left to the caller.
   */
  @NonNull
  public final SeekBar detectionSensitivitySeekBar;

  @NonNull
  public final TextView detectionSensitivityTextView;

  @NonNull
  public final RadioButton fastestRadioButton;

  @NonNull
  public final CheckBox favorRejectionCheckBox;

  @NonNull
  public final RadioGroup selectTargetRadioGroup;

  @NonNull
  public final RadioButton strongestRadioButton;

  private FragmentPnl10DetectionAndUnitsBinding(@NonNull NestedScrollView rootView,
      @NonNull RadioButton detectionDirectionIncomingRadioButton,
      @NonNull RadioButton detectionDirectionOutgoingRadioButton,
      @NonNull RadioGroup detectionDirectionRadioGroup,
      @NonNull SeekBar detectionSensitivitySeekBar, @NonNull TextView detectionSensitivityTextView,
      @NonNull RadioButton fastestRadioButton, @NonNull CheckBox favorRejectionCheckBox,
      @NonNull RadioGroup selectTargetRadioGroup, @NonNull RadioButton strongestRadioButton) {
    this.rootView = rootView;
    this.detectionDirectionIncomingRadioButton = detectionDirectionIncomingRadioButton;
    this.detectionDirectionOutgoingRadioButton = detectionDirectionOutgoingRadioButton;
    this.detectionDirectionRadioGroup = detectionDirectionRadioGroup;
    this.detectionSensitivitySeekBar = detectionSensitivitySeekBar;
    this.detectionSensitivityTextView = detectionSensitivityTextView;
    this.fastestRadioButton = fastestRadioButton;
    this.favorRejectionCheckBox = favorRejectionCheckBox;
    this.selectTargetRadioGroup = selectTargetRadioGroup;
    this.strongestRadioButton = strongestRadioButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPnl10DetectionAndUnitsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams generated from its layout_ attributes, and the
    // result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPnl10DetectionAndUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, inflate would return the parent instead of the
    // layout root, and bind needs the layout root. The parent is still passed so the root's
    // LayoutParams can be generated.
    View root = inflater.inflate(R.layout.fragment_pnl10_detection_and_units, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPnl10DetectionAndUnitsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block, skipping the return, so control falls to the throw
    // below with id still holding the id that failed.
    missingId: {
      id = R.id.detectionDirectionIncomingRadioButton;
      // findChildViewById gives null when no matching view is found; if a view with this id exists
      // but is not a RadioButton, this assignment throws ClassCastException instead.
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

      id = R.id.selectTargetRadioGroup;
      RadioGroup selectTargetRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (selectTargetRadioGroup == null) {
        break missingId;
      }

      id = R.id.strongestRadioButton;
      RadioButton strongestRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (strongestRadioButton == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // view given to bind is not a NestedScrollView.
      return new FragmentPnl10DetectionAndUnitsBinding((NestedScrollView) rootView,
          detectionDirectionIncomingRadioButton, detectionDirectionOutgoingRadioButton,
          detectionDirectionRadioGroup, detectionSensitivitySeekBar,
          detectionSensitivityTextView, fastestRadioButton, favorRejectionCheckBox,
          selectTargetRadioGroup, strongestRadioButton);
    }
    // Example: if fastestRadioButton is absent, the five lookups before it succeed and id is left
    // at R.id.fastestRadioButton. The message then ends with that id's resource name in
    // package:type/entry form. Later ids such as strongestRadioButton are never checked, so only
    // the first gap is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
