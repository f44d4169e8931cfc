/*
 * Binds a layout with a RelativeLayout root and a single ProgramFirmwareView child. inflate builds
 * the tree from the layout resource and passes the root to bind, which looks up that one child and
 * throws NullPointerException naming its ID if it is absent.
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

/** A view binding generated for activity_program_firmware.xml */
public final class ActivityProgramFirmwareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The only child field; it is always non-null in a returned binding because bind checks it
   * first.
   */
  @NonNull
  public final ProgramFirmwareView programFirmwareView;

  private ActivityProgramFirmwareBinding(@NonNull RelativeLayout rootView,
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
  public static ActivityProgramFirmwareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProgramFirmwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; a non-null parent supplies layout parameters, and a true
    // attachToParent requires one for the addView call.
    View root = inflater.inflate(R.layout.activity_program_firmware, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProgramFirmwareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup is generic, so a view with this ID that is not a ProgramFirmwareView throws
      // ClassCastException at this assignment.
      id = R.id.programFirmwareView;
      ProgramFirmwareView programFirmwareView = ViewBindings.findChildViewById(rootView, id);
      if (programFirmwareView == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout is the check on the root's type.
      return new ActivityProgramFirmwareBinding((RelativeLayout) rootView, programFirmwareView);
    }
    // Turns the missing ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
