/*
 * Binds the fragment_speedlane_wizard_step6 layout, which holds three RadioGroups, each with a Yes
 * and a No RadioButton, plus the back, cancel and next buttons. inflate builds the tree and passes
 * the root to bind. bind finds all twelve children by id and fails fast, naming the first absent
 * one. The private constructor runs only after every lookup succeeds, so each public field refers
 * to a live view for the object's lifetime.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

/**
 * Stores references only; reading which radio button is checked, or reacting to it, is left to the
 * code that holds this binding.
 */
public final class FragmentSpeedlaneWizardStep6Binding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that type before constructing.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final RadioButton laneChangeNoRadioButton;

  /**
   * Each RadioGroup and the two buttons beside it are found by separate lookups, so the binding
   * makes no check that a button sits inside its group.
   */
  @NonNull
  public final RadioGroup laneChangeRadioGroup;

  @NonNull
  public final RadioButton laneChangeYesRadioButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final RadioButton rejectNoRadioButton;

  @NonNull
  public final RadioGroup rejectRadioGroup;

  @NonNull
  public final RadioButton rejectYesRadioButton;

  @NonNull
  public final RadioButton simultaneousNoRadioButton;

  @NonNull
  public final RadioGroup simultaneousRadioGroup;

  @NonNull
  public final RadioButton simultaneousYesRadioButton;

  /**
   * Six RadioButton parameters come in a row with no type difference between them, so Yes and No
   * arguments could be swapped without a compile error; the order in bind must match the fields.
   */
  private FragmentSpeedlaneWizardStep6Binding(@NonNull LinearLayout rootView,
      @NonNull Button backButton, @NonNull Button cancelButton,
      @NonNull RadioButton laneChangeNoRadioButton, @NonNull RadioGroup laneChangeRadioGroup,
      @NonNull RadioButton laneChangeYesRadioButton, @NonNull Button nextButton,
      @NonNull RadioButton rejectNoRadioButton, @NonNull RadioGroup rejectRadioGroup,
      @NonNull RadioButton rejectYesRadioButton, @NonNull RadioButton simultaneousNoRadioButton,
      @NonNull RadioGroup simultaneousRadioGroup, @NonNull RadioButton simultaneousYesRadioButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cancelButton = cancelButton;
    this.laneChangeNoRadioButton = laneChangeNoRadioButton;
    this.laneChangeRadioGroup = laneChangeRadioGroup;
    this.laneChangeYesRadioButton = laneChangeYesRadioButton;
    this.nextButton = nextButton;
    this.rejectNoRadioButton = rejectNoRadioButton;
    this.rejectRadioGroup = rejectRadioGroup;
    this.rejectYesRadioButton = rejectYesRadioButton;
    this.simultaneousNoRadioButton = simultaneousNoRadioButton;
    this.simultaneousRadioGroup = simultaneousRadioGroup;
    this.simultaneousYesRadioButton = simultaneousYesRadioButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view bind received, already typed as LinearLayout.
    return rootView;
  }

  @NonNull
  public static FragmentSpeedlaneWizardStep6Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from its layout_ attributes and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeedlaneWizardStep6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; inflating with attach set to true
    // would return the parent, not the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_speedlane_wizard_step6, parent, false);
    if (attachToParent) {
      // The root is attached before bind runs, so a failed bind leaves it inside the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpeedlaneWizardStep6Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the exception can name it.
    int id;
    // id is set before each lookup, so after a break it still holds the failed id; if
    // rejectRadioGroup were absent, the first seven lookups would succeed and the message would
    // name rejectRadioGroup.
    missingId: {
      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.laneChangeNoRadioButton;
      // The generic lookup is cast at this assignment, so a matching id on a view that is not a
      // RadioButton raises ClassCastException instead.
      RadioButton laneChangeNoRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (laneChangeNoRadioButton == null) {
        break missingId;
      }

      id = R.id.laneChangeRadioGroup;
      RadioGroup laneChangeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (laneChangeRadioGroup == null) {
        break missingId;
      }

      id = R.id.laneChangeYesRadioButton;
      RadioButton laneChangeYesRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (laneChangeYesRadioButton == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.rejectNoRadioButton;
      RadioButton rejectNoRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (rejectNoRadioButton == null) {
        break missingId;
      }

      id = R.id.rejectRadioGroup;
      RadioGroup rejectRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (rejectRadioGroup == null) {
        break missingId;
      }

      id = R.id.rejectYesRadioButton;
      RadioButton rejectYesRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (rejectYesRadioButton == null) {
        break missingId;
      }

      id = R.id.simultaneousNoRadioButton;
      RadioButton simultaneousNoRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousNoRadioButton == null) {
        break missingId;
      }

      id = R.id.simultaneousRadioGroup;
      RadioGroup simultaneousRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousRadioGroup == null) {
        break missingId;
      }

      id = R.id.simultaneousYesRadioButton;
      RadioButton simultaneousYesRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (simultaneousYesRadioButton == null) {
        break missingId;
      }

      // Runs only after all twelve views are found; the root cast happens here, after every id
      // check.
      return new FragmentSpeedlaneWizardStep6Binding((LinearLayout) rootView, backButton,
          cancelButton, laneChangeNoRadioButton, laneChangeRadioGroup, laneChangeYesRadioButton,
          nextButton, rejectNoRadioButton, rejectRadioGroup, rejectYesRadioButton,
          simultaneousNoRadioButton, simultaneousRadioGroup, simultaneousYesRadioButton);
    }
    // Converts the numeric id into a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
