/*
 * Binds the step-three wizard layout, whose root must be a LinearLayout, and exposes two check
 * boxes and three buttons as non-null fields. inflate inflates without attaching, optionally adds
 * the root to the parent, then calls bind. bind requires all five ids and throws a
 * NullPointerException naming the first one missing.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class FragmentSpeedlaneWizardStep3Binding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the given root, and getRoot returns it with that
   * narrower type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox areaClearCheckBox;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final CheckBox radarSecuredCheckBox;

  private FragmentSpeedlaneWizardStep3Binding(@NonNull LinearLayout rootView,
      @NonNull CheckBox areaClearCheckBox, @NonNull Button backButton,
      @NonNull Button cancelButton, @NonNull Button nextButton,
      @NonNull CheckBox radarSecuredCheckBox) {
    this.rootView = rootView;
    this.areaClearCheckBox = areaClearCheckBox;
    this.backButton = backButton;
    this.cancelButton = cancelButton;
    this.nextButton = nextButton;
    this.radarSecuredCheckBox = radarSecuredCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpeedlaneWizardStep3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeedlaneWizardStep3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here and parent.addView below does the attaching, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_speedlane_wizard_step3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpeedlaneWizardStep3Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked in the order areaClearCheckBox, backButton, cancelButton, nextButton,
      // radarSecuredCheckBox. If both check boxes are missing, only areaClearCheckBox is named.
      id = R.id.areaClearCheckBox;
      CheckBox areaClearCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (areaClearCheckBox == null) {
        break missingId;
      }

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

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.radarSecuredCheckBox;
      CheckBox radarSecuredCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (radarSecuredCheckBox == null) {
        break missingId;
      }

      // The cast happens only after all five lookups succeed, so a root that is not a LinearLayout
      // but has every id fails here with ClassCastException rather than the missing-view error.
      return new FragmentSpeedlaneWizardStep3Binding((LinearLayout) rootView, areaClearCheckBox,
          backButton, cancelButton, nextButton, radarSecuredCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
