/*
 * Binds the controls of the fragment_speedlane_wizard_step1 layout to typed fields. These are
 * back, cancel and next buttons; set-units and sync-clock buttons; two check boxes; a unit
 * spinner; a radarTime text view; and three image-view and progress-bar pairs. Both inflate
 * overloads build the tree and pass its root to bind. bind resolves fifteen ids in alphabetical
 * field order, then either builds the binding or throws on the first id not found. The object
 * holds only view references, so the buttons' actions, the spinner's contents and whether each
 * progress bar or image is shown are decided by the caller.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

/**
 * Only bind creates instances, so every public field is non-null for the object's lifetime and
 * refers to a view inside rootView.
 */
public final class FragmentSpeedlaneWizardStep1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button cancelButton;

  /**
   * Each ImageView is declared beside a ProgressBar with the same prefix (multiPath, sensitivity,
   * timeConstant). The pairing is by name only; this class sets neither visibility nor progress.
   */
  @NonNull
  public final ImageView multiPathImageView;

  @NonNull
  public final ProgressBar multiPathProgressBar;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final CheckBox radarClockCorrectCheckBox;

  /**
   * A plain TextView; this class writes no text into it.
   */
  @NonNull
  public final TextView radarTime;

  @NonNull
  public final CheckBox radarUnitsCorrectCheckBox;

  @NonNull
  public final ImageView sensitivityImageView;

  @NonNull
  public final ProgressBar sensitivityProgressBar;

  @NonNull
  public final Button setUnitsButton;

  @NonNull
  public final Button syncClockButton;

  @NonNull
  public final ImageView timeConstantImageView;

  @NonNull
  public final ProgressBar timeConstantProgressBar;

  /**
   * This class attaches no adapter or selection listener to the spinner.
   */
  @NonNull
  public final Spinner unitSpinner;

  /**
   * Takes the fifteen views in the same order bind finds them. Any reordering here must be matched
   * at the single call site in bind, because several arguments share a type and a swap would still
   * compile.
   */
  private FragmentSpeedlaneWizardStep1Binding(@NonNull LinearLayout rootView,
      @NonNull Button backButton, @NonNull Button cancelButton,
      @NonNull ImageView multiPathImageView, @NonNull ProgressBar multiPathProgressBar,
      @NonNull Button nextButton, @NonNull CheckBox radarClockCorrectCheckBox,
      @NonNull TextView radarTime, @NonNull CheckBox radarUnitsCorrectCheckBox,
      @NonNull ImageView sensitivityImageView, @NonNull ProgressBar sensitivityProgressBar,
      @NonNull Button setUnitsButton, @NonNull Button syncClockButton,
      @NonNull ImageView timeConstantImageView, @NonNull ProgressBar timeConstantProgressBar,
      @NonNull Spinner unitSpinner) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cancelButton = cancelButton;
    this.multiPathImageView = multiPathImageView;
    this.multiPathProgressBar = multiPathProgressBar;
    this.nextButton = nextButton;
    this.radarClockCorrectCheckBox = radarClockCorrectCheckBox;
    this.radarTime = radarTime;
    this.radarUnitsCorrectCheckBox = radarUnitsCorrectCheckBox;
    this.sensitivityImageView = sensitivityImageView;
    this.sensitivityProgressBar = sensitivityProgressBar;
    this.setUnitsButton = setUnitsButton;
    this.syncClockButton = syncClockButton;
    this.timeConstantImageView = timeConstantImageView;
    this.timeConstantProgressBar = timeConstantProgressBar;
    this.unitSpinner = unitSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpeedlaneWizardStep1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeedlaneWizardStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so the returned view is its LinearLayout root.
    // attachToParent then triggers addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_speedlane_wizard_step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpeedlaneWizardStep1Binding bind(@NonNull View rootView) {
    // id is assigned ahead of each lookup, so a break out of missingId leaves it pointing at the
    // absent view. Views are checked in alphabetical field order, which decides which one is
    // reported when several are missing.
    int id;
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

      id = R.id.multiPathImageView;
      ImageView multiPathImageView = ViewBindings.findChildViewById(rootView, id);
      if (multiPathImageView == null) {
        break missingId;
      }

      id = R.id.multiPathProgressBar;
      ProgressBar multiPathProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (multiPathProgressBar == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.radarClockCorrectCheckBox;
      CheckBox radarClockCorrectCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (radarClockCorrectCheckBox == null) {
        break missingId;
      }

      id = R.id.radarTime;
      TextView radarTime = ViewBindings.findChildViewById(rootView, id);
      if (radarTime == null) {
        break missingId;
      }

      id = R.id.radarUnitsCorrectCheckBox;
      CheckBox radarUnitsCorrectCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (radarUnitsCorrectCheckBox == null) {
        break missingId;
      }

      id = R.id.sensitivityImageView;
      ImageView sensitivityImageView = ViewBindings.findChildViewById(rootView, id);
      if (sensitivityImageView == null) {
        break missingId;
      }

      id = R.id.sensitivityProgressBar;
      ProgressBar sensitivityProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (sensitivityProgressBar == null) {
        break missingId;
      }

      id = R.id.setUnitsButton;
      Button setUnitsButton = ViewBindings.findChildViewById(rootView, id);
      if (setUnitsButton == null) {
        break missingId;
      }

      id = R.id.syncClockButton;
      Button syncClockButton = ViewBindings.findChildViewById(rootView, id);
      if (syncClockButton == null) {
        break missingId;
      }

      id = R.id.timeConstantImageView;
      ImageView timeConstantImageView = ViewBindings.findChildViewById(rootView, id);
      if (timeConstantImageView == null) {
        break missingId;
      }

      id = R.id.timeConstantProgressBar;
      ProgressBar timeConstantProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (timeConstantProgressBar == null) {
        break missingId;
      }

      id = R.id.unitSpinner;
      Spinner unitSpinner = ViewBindings.findChildViewById(rootView, id);
      if (unitSpinner == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed. rootView is cast to LinearLayout, so a
      // layout whose root is another type fails here with ClassCastException.
      return new FragmentSpeedlaneWizardStep1Binding((LinearLayout) rootView, backButton,
          cancelButton, multiPathImageView, multiPathProgressBar, nextButton,
          radarClockCorrectCheckBox, radarTime, radarUnitsCorrectCheckBox, sensitivityImageView,
          sensitivityProgressBar, setUnitsButton, syncClockButton, timeConstantImageView,
          timeConstantProgressBar, unitSpinner);
    }
    // For example, if backButton through radarTime are found but radarUnitsCorrectCheckBox is not,
    // id equals R.id.radarUnitsCorrectCheckBox. The exception text then ends with that id's
    // resource name, and the seven later views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
