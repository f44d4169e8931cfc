/*
 * Holds direct references to the manual location entry dialog's views: two buttons, the location
 * number field and the ConstraintLayout root. Either inflate overload inflates the layout and
 * passes the result to bind, and bind can also be called on a view inflated elsewhere. bind is the
 * only caller of the private constructor, so every instance has passed its view checks. getRoot
 * returns the view to set as the dialog's content.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class DialogManualLocationEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btClose;

  @NonNull
  public final AppCompatButton btNext;

  @NonNull
  public final ConstraintLayout dialogManualEntryRoot;

  @NonNull
  public final EditText etLocationNumber;

  private DialogManualLocationEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btClose, @NonNull AppCompatButton btNext,
      @NonNull ConstraintLayout dialogManualEntryRoot, @NonNull EditText etLocationNumber) {
    this.rootView = rootView;
    this.btClose = btClose;
    this.btNext = btNext;
    // dialogManualEntryRoot ends up as the same object as rootView, because bind passes the root
    // view for both arguments.
    this.dialogManualEntryRoot = dialogManualEntryRoot;
    this.etLocationNumber = etLocationNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogManualLocationEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogManualLocationEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for it. Attaching is
    // always deferred to the addView call below, so when attachToParent is true the parent must
    // not be null.
    View root = inflater.inflate(R.layout.dialog_manual_location_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogManualLocationEntryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so after a break, id holds the first missing
    // view. For example, if bt_close is found but bt_next is absent, id is R.id.bt_next and the
    // exception names that resource.
    missingId: {
      id = R.id.bt_close;
      AppCompatButton btClose = ViewBindings.findChildViewById(rootView, id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.bt_next;
      AppCompatButton btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.et_location_number;
      EditText etLocationNumber = ViewBindings.findChildViewById(rootView, id);
      if (etLocationNumber == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      ConstraintLayout dialogManualEntryRoot = (ConstraintLayout) rootView;

      return new DialogManualLocationEntryBinding((ConstraintLayout) rootView, btClose, btNext,
          dialogManualEntryRoot, etLocationNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
