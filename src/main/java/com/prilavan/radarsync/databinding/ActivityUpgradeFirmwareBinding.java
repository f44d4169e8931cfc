/*
 * Holds a typed reference to the single UpgradeFirmwareView inside the activity_upgrade_firmware
 * layout, whose root is a RelativeLayout. The inflate overloads build the view tree and hand it to
 * bind. bind throws a NullPointerException naming the id if that child is absent.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.views.UpgradeFirmwareView;

/**
 * Use the static factory methods to inflate views.
 */
public final class ActivityUpgradeFirmwareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final UpgradeFirmwareView upgradeFirmwareView;

  private ActivityUpgradeFirmwareBinding(@NonNull RelativeLayout rootView,
      @NonNull UpgradeFirmwareView upgradeFirmwareView) {
    this.rootView = rootView;
    this.upgradeFirmwareView = upgradeFirmwareView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpgradeFirmwareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpgradeFirmwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below and needs a non-null
    // parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_upgrade_firmware, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpgradeFirmwareBinding bind(@NonNull View rootView) {
    // Searches below the root, so the root itself is never matched even if it carries this id.
    View upgradeFirmwareView = ViewBindings.findChildViewById(rootView, R.id.upgradeFirmwareView);
    if (upgradeFirmwareView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.upgradeFirmwareView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Both casts trust the layout: a root other than RelativeLayout, or a child with this id but
    // another class, throws ClassCastException.
    return new ActivityUpgradeFirmwareBinding((RelativeLayout) rootView,
        (UpgradeFirmwareView) upgradeFirmwareView);
  }
}
