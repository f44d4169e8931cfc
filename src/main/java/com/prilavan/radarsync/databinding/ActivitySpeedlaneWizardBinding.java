/*
 * Binds a layout whose CoordinatorLayout root holds one required Toolbar. inflate builds the tree
 * from the layout resource and hands the root to bind, which looks up the toolbar and throws
 * NullPointerException naming its ID if it is missing.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

/** A view binding generated for activity_speedlane_wizard.xml */
public final class ActivitySpeedlaneWizardBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The only child field, always non-null in a returned binding.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivitySpeedlaneWizardBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpeedlaneWizardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpeedlaneWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters; attaching happens next and needs a
    // non-null parent when requested.
    View root = inflater.inflate(R.layout.activity_speedlane_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpeedlaneWizardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The generic lookup means a view with this ID that is not an androidx Toolbar throws
      // ClassCastException at this assignment.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting the root to CoordinatorLayout is the only check on its type.
      return new ActivitySpeedlaneWizardBinding((CoordinatorLayout) rootView, toolbar);
    }
    // Turns the missing ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
