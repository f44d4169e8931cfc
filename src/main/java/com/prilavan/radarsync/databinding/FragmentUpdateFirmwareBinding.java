/*
 * Binds the fragment_update_firmware layout: a RelativeLayout root containing one
 * ProgramFirmwareView from the app's views package. inflate builds the tree and passes its root to
 * bind. bind returns a binding only if that view is found, and otherwise throws naming its id.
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
import com.prilavan.radarsync.views.ProgramFirmwareView;

public final class FragmentUpdateFirmwareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * ProgramFirmwareView is a class from com.prilavan.radarsync.views. A view of another class
   * under this id makes bind throw ClassCastException, not the missing-view exception.
   */
  @NonNull
  public final ProgramFirmwareView programFirmwareView;

  private FragmentUpdateFirmwareBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgramFirmwareView programFirmwareView) {
    this.rootView = rootView;
    this.programFirmwareView = programFirmwareView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateFirmwareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * false keeps this layout's root as the returned view for bind, and parent only shapes its
   * layout params. With attachToParent true, parent must be non-null for addView.
   */
  @NonNull
  public static FragmentUpdateFirmwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_update_firmware, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With one lookup, a failure always names programFirmwareView's id. A root that is not a
   * RelativeLayout fails at the cast when the object is built.
   */
  @NonNull
  public static FragmentUpdateFirmwareBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.programFirmwareView;
      ProgramFirmwareView programFirmwareView = ViewBindings.findChildViewById(rootView, id);
      if (programFirmwareView == null) {
        break missingId;
      }

      return new FragmentUpdateFirmwareBinding((RelativeLayout) rootView, programFirmwareView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
