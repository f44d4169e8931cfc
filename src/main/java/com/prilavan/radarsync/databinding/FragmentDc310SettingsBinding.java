/*
 * Binds the fragment_dc310_settings layout, rooted in a FrameLayout, to a RadioGroup and three
 * RadioButtons. inflate hands the inflated root to bind, which needs all four ids to resolve below
 * that root before it creates the binding. Otherwise bind throws a NullPointerException naming the
 * first id it could not find.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class FragmentDc310SettingsBinding implements ViewBinding {
  /**
   * This root is a FrameLayout, unlike the ConstraintLayout roots of the other bindings, so the
   * cast in bind requires a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The group and the three buttons are found separately by id. bind does not check that the
   * buttons sit inside this group, so whether they exclude one another depends on the layout.
   */
  @NonNull
  public final RadioGroup nearLaneConfigRadioGroup;

  @NonNull
  public final RadioButton nearLaneIncomingRadioButton;

  @NonNull
  public final RadioButton nearLaneOutgoingRadioButton;

  @NonNull
  public final RadioButton nearLaneUnknownRadioButton;

  private FragmentDc310SettingsBinding(@NonNull FrameLayout rootView,
      @NonNull RadioGroup nearLaneConfigRadioGroup,
      @NonNull RadioButton nearLaneIncomingRadioButton,
      @NonNull RadioButton nearLaneOutgoingRadioButton,
      @NonNull RadioButton nearLaneUnknownRadioButton) {
    this.rootView = rootView;
    this.nearLaneConfigRadioGroup = nearLaneConfigRadioGroup;
    this.nearLaneIncomingRadioButton = nearLaneIncomingRadioButton;
    this.nearLaneOutgoingRadioButton = nearLaneOutgoingRadioButton;
    this.nearLaneUnknownRadioButton = nearLaneUnknownRadioButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDc310SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDc310SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and calling addView by hand keeps the FrameLayout root,
    // not the parent, as the view bind searches and casts.
    View root = inflater.inflate(R.layout.fragment_dc310_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDc310SettingsBinding bind(@NonNull View rootView) {
    // The first lookup that finds no view leaves the block and reports its id.
    int id;
    // The lookup order is group, incoming, outgoing, unknown. If only nearLaneUnknownRadioButton
    // is absent, three lookups pass, the fourth breaks, and the message names
    // nearLaneUnknownRadioButton.
    missingId: {
      id = R.id.nearLaneConfigRadioGroup;
      RadioGroup nearLaneConfigRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (nearLaneConfigRadioGroup == null) {
        break missingId;
      }

      id = R.id.nearLaneIncomingRadioButton;
      RadioButton nearLaneIncomingRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (nearLaneIncomingRadioButton == null) {
        break missingId;
      }

      id = R.id.nearLaneOutgoingRadioButton;
      RadioButton nearLaneOutgoingRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (nearLaneOutgoingRadioButton == null) {
        break missingId;
      }

      id = R.id.nearLaneUnknownRadioButton;
      RadioButton nearLaneUnknownRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (nearLaneUnknownRadioButton == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. A root that is not a FrameLayout then throws a
      // ClassCastException.
      return new FragmentDc310SettingsBinding((FrameLayout) rootView, nearLaneConfigRadioGroup,
          nearLaneIncomingRadioButton, nearLaneOutgoingRadioButton, nearLaneUnknownRadioButton);
    }
    // The name comes from the id still stored when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
