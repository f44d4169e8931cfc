/*
 * Binds the fragment_ss300_hw_and_io layout's thirteen required views to public fields behind a
 * NestedScrollView root. The inflate overloads create the view tree and delegate to bind, which
 * finds each id in a fixed order. bind builds the object only when every view is present, so
 * callers can use any field without a null check. A missing id ends the lookup at that point and
 * raises an exception naming it.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

/**
 * Can only be obtained through bind, either directly or via inflate, because the constructor is
 * private.
 */
public final class FragmentSs300HwAndIoBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the supplied view to NestedScrollView, so a layout with
   * another outer element fails at that cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView ambientTempTextView;

  @NonNull
  public final Button calibrateButton;

  @NonNull
  public final CheckBox enablePowerDownOnLowVoltageCheckBox;

  @NonNull
  public final TextView inputVoltageTextView;

  @NonNull
  public final Spinner outputHoldTimeSpinner;

  @NonNull
  public final Button readButton;

  @NonNull
  public final CheckBox splitTriggerOutputsCheckBox;

  @NonNull
  public final CheckBox trigger1ActiveLowCheckBox;

  @NonNull
  public final CheckBox trigger1BlinkOutputWhenTriggeredCheckBox;

  @NonNull
  public final CheckBox trigger1EnablePWMCheckBox;

  @NonNull
  public final CheckBox trigger2ActiveLowCheckBox;

  @NonNull
  public final CheckBox trigger2BlinkOutputWhenTriggeredCheckBox;

  @NonNull
  public final CheckBox trigger2EnablePWMCheckBox;

  /**
   * Only assigns fields. The non-null guarantee comes from bind, which calls this only after every
   * lookup has returned a view.
   */
  private FragmentSs300HwAndIoBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView ambientTempTextView, @NonNull Button calibrateButton,
      @NonNull CheckBox enablePowerDownOnLowVoltageCheckBox,
      @NonNull TextView inputVoltageTextView, @NonNull Spinner outputHoldTimeSpinner,
      @NonNull Button readButton, @NonNull CheckBox splitTriggerOutputsCheckBox,
      @NonNull CheckBox trigger1ActiveLowCheckBox,
      @NonNull CheckBox trigger1BlinkOutputWhenTriggeredCheckBox,
      @NonNull CheckBox trigger1EnablePWMCheckBox, @NonNull CheckBox trigger2ActiveLowCheckBox,
      @NonNull CheckBox trigger2BlinkOutputWhenTriggeredCheckBox,
      @NonNull CheckBox trigger2EnablePWMCheckBox) {
    this.rootView = rootView;
    this.ambientTempTextView = ambientTempTextView;
    this.calibrateButton = calibrateButton;
    this.enablePowerDownOnLowVoltageCheckBox = enablePowerDownOnLowVoltageCheckBox;
    this.inputVoltageTextView = inputVoltageTextView;
    this.outputHoldTimeSpinner = outputHoldTimeSpinner;
    this.readButton = readButton;
    this.splitTriggerOutputsCheckBox = splitTriggerOutputsCheckBox;
    this.trigger1ActiveLowCheckBox = trigger1ActiveLowCheckBox;
    this.trigger1BlinkOutputWhenTriggeredCheckBox = trigger1BlinkOutputWhenTriggeredCheckBox;
    this.trigger1EnablePWMCheckBox = trigger1EnablePWMCheckBox;
    this.trigger2ActiveLowCheckBox = trigger2ActiveLowCheckBox;
    this.trigger2BlinkOutputWhenTriggeredCheckBox = trigger2BlinkOutputWhenTriggeredCheckBox;
    this.trigger2EnablePWMCheckBox = trigger2EnablePWMCheckBox;
  }

  /**
   * Returns the root with its concrete NestedScrollView type in place of the plain View the
   * interface requires.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a container, so the root's layout_ attributes are dropped and the caller must
   * attach the result.
   */
  @NonNull
  public static FragmentSs300HwAndIoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always receives false, so it returns this layout's root and not parent. parent
   * only provides layout params for that root. When attachToParent is true the root is added by
   * addView, which needs parent to be non-null.
   */
  @NonNull
  public static FragmentSs300HwAndIoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ss300_hw_and_io, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the thirteen ids in field order, recording each id before its search. Example: if
   * readButton is missing, the five lookups before it succeed and the sixth breaks with id =
   * R.id.readButton. The remaining seven lookups are skipped. A view found under an id but of the
   * wrong class throws ClassCastException at its assignment instead.
   */
  @NonNull
  public static FragmentSs300HwAndIoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ambientTempTextView;
      TextView ambientTempTextView = ViewBindings.findChildViewById(rootView, id);
      if (ambientTempTextView == null) {
        break missingId;
      }

      id = R.id.calibrateButton;
      Button calibrateButton = ViewBindings.findChildViewById(rootView, id);
      if (calibrateButton == null) {
        break missingId;
      }

      id = R.id.enablePowerDownOnLowVoltageCheckBox;
      CheckBox enablePowerDownOnLowVoltageCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (enablePowerDownOnLowVoltageCheckBox == null) {
        break missingId;
      }

      id = R.id.inputVoltageTextView;
      TextView inputVoltageTextView = ViewBindings.findChildViewById(rootView, id);
      if (inputVoltageTextView == null) {
        break missingId;
      }

      id = R.id.outputHoldTimeSpinner;
      Spinner outputHoldTimeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (outputHoldTimeSpinner == null) {
        break missingId;
      }

      id = R.id.readButton;
      Button readButton = ViewBindings.findChildViewById(rootView, id);
      if (readButton == null) {
        break missingId;
      }

      id = R.id.splitTriggerOutputsCheckBox;
      CheckBox splitTriggerOutputsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (splitTriggerOutputsCheckBox == null) {
        break missingId;
      }

      id = R.id.trigger1ActiveLowCheckBox;
      CheckBox trigger1ActiveLowCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (trigger1ActiveLowCheckBox == null) {
        break missingId;
      }

      id = R.id.trigger1BlinkOutputWhenTriggeredCheckBox;
      CheckBox trigger1BlinkOutputWhenTriggeredCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (trigger1BlinkOutputWhenTriggeredCheckBox == null) {
        break missingId;
      }

      id = R.id.trigger1EnablePWMCheckBox;
      CheckBox trigger1EnablePWMCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (trigger1EnablePWMCheckBox == null) {
        break missingId;
      }

      id = R.id.trigger2ActiveLowCheckBox;
      CheckBox trigger2ActiveLowCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (trigger2ActiveLowCheckBox == null) {
        break missingId;
      }

      id = R.id.trigger2BlinkOutputWhenTriggeredCheckBox;
      CheckBox trigger2BlinkOutputWhenTriggeredCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (trigger2BlinkOutputWhenTriggeredCheckBox == null) {
        break missingId;
      }

      id = R.id.trigger2EnablePWMCheckBox;
      CheckBox trigger2EnablePWMCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (trigger2EnablePWMCheckBox == null) {
        break missingId;
      }

      // Runs only when every lookup found its view. A root that is not a NestedScrollView fails
      // with ClassCastException here.
      return new FragmentSs300HwAndIoBinding((NestedScrollView) rootView, ambientTempTextView,
          calibrateButton, enablePowerDownOnLowVoltageCheckBox, inputVoltageTextView,
          outputHoldTimeSpinner, readButton, splitTriggerOutputsCheckBox, trigger1ActiveLowCheckBox,
          trigger1BlinkOutputWhenTriggeredCheckBox, trigger1EnablePWMCheckBox,
          trigger2ActiveLowCheckBox, trigger2BlinkOutputWhenTriggeredCheckBox,
          trigger2EnablePWMCheckBox);
    }
    // Only a break reaches this point, and id then holds the first id that was not found.
    // getResourceName turns it into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
