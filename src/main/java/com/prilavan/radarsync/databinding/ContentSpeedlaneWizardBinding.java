/*
 * Binds the content_speedlane_wizard layout, whose root RelativeLayout is exposed both by
 * getRoot() and as the container field. The inflate overloads inflate the layout and hand its root
 * to bind, which performs no child lookups.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavan.radarsync.R;

public final class ContentSpeedlaneWizardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  private ContentSpeedlaneWizardBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSpeedlaneWizardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSpeedlaneWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_speedlane_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSpeedlaneWizardBinding bind(@NonNull View rootView) {
    // The explicit check runs despite the annotation, so a null argument from a caller that
    // ignores it fails here with a named message before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // container is the root view itself, not a descendant, so both fields refer to the same
    // object; a root of any other type throws ClassCastException.
    RelativeLayout container = (RelativeLayout) rootView;

    return new ContentSpeedlaneWizardBinding((RelativeLayout) rootView, container);
  }
}
