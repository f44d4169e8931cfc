/*
 * Wraps the speed-threshold editing layout so callers reach its widgets through typed fields
 * instead of repeated ID lookups. An instance comes from inflate, which builds the view tree from
 * the layout resource and passes its root to bind, or from bind directly on a tree that already
 * exists. bind resolves all thirteen child views in a fixed order and throws on the first one that
 * is absent, so a returned binding never holds a null field. The private constructor only stores
 * what bind found, and no field changes after that.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

/** A view binding generated for activity_modify_speed_thresholds.xml */
public final class ActivityModifySpeedThresholdsBinding implements ViewBinding {
  /**
   * Root of the tree, reachable only through getRoot; bind casts the view it receives to
   * LinearLayout, so a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final RadioButton customSoundRadioButton;

  @NonNull
  public final RadioButton defaultSoundRadioButton;

  @NonNull
  public final TextView filenameTextView;

  @NonNull
  public final CheckBox flashBorderCheckBox;

  @NonNull
  public final Button playButton;

  @NonNull
  public final CheckBox playSoundCheckBox;

  @NonNull
  public final Button removeButton;

  @NonNull
  public final Button selectSoundButton;

  @NonNull
  public final Button setButton;

  /**
   * The group and the two radio buttons are separate lookups; findChildViewById searches
   * descendants, so each button is found by its own ID wherever it sits under the root.
   */
  @NonNull
  public final RadioGroup soundSelectRadioGroup;

  @NonNull
  public final EditText speedLimitEditText;

  @NonNull
  public final TextView unitsTextView;

  /**
   * Called only from bind after every lookup succeeded, so every argument is already non-null and
   * is stored without further checks.
   */
  private ActivityModifySpeedThresholdsBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull RadioButton customSoundRadioButton,
      @NonNull RadioButton defaultSoundRadioButton, @NonNull TextView filenameTextView,
      @NonNull CheckBox flashBorderCheckBox, @NonNull Button playButton,
      @NonNull CheckBox playSoundCheckBox, @NonNull Button removeButton,
      @NonNull Button selectSoundButton, @NonNull Button setButton,
      @NonNull RadioGroup soundSelectRadioGroup, @NonNull EditText speedLimitEditText,
      @NonNull TextView unitsTextView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.customSoundRadioButton = customSoundRadioButton;
    this.defaultSoundRadioButton = defaultSoundRadioButton;
    this.filenameTextView = filenameTextView;
    this.flashBorderCheckBox = flashBorderCheckBox;
    this.playButton = playButton;
    this.playSoundCheckBox = playSoundCheckBox;
    this.removeButton = removeButton;
    this.selectSoundButton = selectSoundButton;
    this.setButton = setButton;
    this.soundSelectRadioGroup = soundSelectRadioGroup;
    this.speedLimitEditText = speedLimitEditText;
    this.unitsTextView = unitsTextView;
  }

  /**
   * Returns the same LinearLayout that was handed to bind, the view to pass to setContentView or
   * add to a container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build layout parameters from, so layout_
   * attributes on the layout's root element are not applied until the view is added somewhere.
   */
  @NonNull
  public static ActivityModifySpeedThresholdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifySpeedThresholdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the parent is still passed so the root gets
    // layout parameters suited to it, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_modify_speed_thresholds, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception is thrown while the root
    // stays added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityModifySpeedThresholdsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the constructor and reaching
    // the error code below; because lookups run in order, only the first missing ID is reported,
    // e.g. if playButton and removeButton are both absent, the search stops at playButton.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.customSoundRadioButton;
      RadioButton customSoundRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (customSoundRadioButton == null) {
        break missingId;
      }

      id = R.id.defaultSoundRadioButton;
      RadioButton defaultSoundRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (defaultSoundRadioButton == null) {
        break missingId;
      }

      id = R.id.filenameTextView;
      TextView filenameTextView = ViewBindings.findChildViewById(rootView, id);
      if (filenameTextView == null) {
        break missingId;
      }

      id = R.id.flashBorderCheckBox;
      CheckBox flashBorderCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (flashBorderCheckBox == null) {
        break missingId;
      }

      id = R.id.playButton;
      Button playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playSoundCheckBox;
      CheckBox playSoundCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (playSoundCheckBox == null) {
        break missingId;
      }

      id = R.id.removeButton;
      Button removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.selectSoundButton;
      Button selectSoundButton = ViewBindings.findChildViewById(rootView, id);
      if (selectSoundButton == null) {
        break missingId;
      }

      id = R.id.setButton;
      Button setButton = ViewBindings.findChildViewById(rootView, id);
      if (setButton == null) {
        break missingId;
      }

      id = R.id.soundSelectRadioGroup;
      RadioGroup soundSelectRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (soundSelectRadioGroup == null) {
        break missingId;
      }

      id = R.id.speedLimitEditText;
      EditText speedLimitEditText = ViewBindings.findChildViewById(rootView, id);
      if (speedLimitEditText == null) {
        break missingId;
      }

      id = R.id.unitsTextView;
      TextView unitsTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitsTextView == null) {
        break missingId;
      }

      return new ActivityModifySpeedThresholdsBinding((LinearLayout) rootView, cancelButton,
          customSoundRadioButton, defaultSoundRadioButton, filenameTextView, flashBorderCheckBox,
          playButton, playSoundCheckBox, removeButton, selectSoundButton, setButton,
          soundSelectRadioGroup, speedLimitEditText, unitsTextView);
    }
    // getResourceName turns the numeric ID into its full name, such as
    // com.prilavan.radarsync:id/playButton, so the message can be read.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning a partial binding guarantees callers never see a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
