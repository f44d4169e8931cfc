/*
 * Gives typed access to a screen built on a FrameLayout root. It holds a get group (button,
 * spinner, text view), a set group (button, spinner, edit text) and two LinearLayout containers.
 * inflate inflates the layout with attachToRoot false, attaches it to the parent only when asked,
 * and calls bind. bind fetches the eight views by id one after another. A missing id stops the
 * lookups and throws a NullPointerException naming that id; otherwise the binding holds all eight
 * references.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class FragmentGetSetVarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button getButton;

  @NonNull
  public final Spinner getSpinner;

  @NonNull
  public final TextView getVarTextView;

  /**
   * layoutContent and retrievingVarsContent are both required by bind, and nothing here changes
   * their visibility, so which one is shown depends on the layout and on code that uses the
   * binding.
   */
  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout retrievingVarsContent;

  @NonNull
  public final Button setButton;

  @NonNull
  public final Spinner setSpinner;

  @NonNull
  public final EditText setVarEditText;

  private FragmentGetSetVarBinding(@NonNull FrameLayout rootView, @NonNull Button getButton,
      @NonNull Spinner getSpinner, @NonNull TextView getVarTextView,
      @NonNull LinearLayout layoutContent, @NonNull LinearLayout retrievingVarsContent,
      @NonNull Button setButton, @NonNull Spinner setSpinner, @NonNull EditText setVarEditText) {
    this.rootView = rootView;
    this.getButton = getButton;
    this.getSpinner = getSpinner;
    this.getVarTextView = getVarTextView;
    this.layoutContent = layoutContent;
    this.retrievingVarsContent = retrievingVarsContent;
    this.setButton = setButton;
    this.setSpinner = setSpinner;
    this.setVarEditText = setVarEditText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGetSetVarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGetSetVarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params to the inflated root. If attachToParent is true
    // and parent is null, the addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_get_set_var, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGetSetVarBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.get_button;
      // The lookup result is cast by assignment to Button, so a different view class under
      // get_button throws ClassCastException instead of breaking out to the missing-view error.
      Button getButton = ViewBindings.findChildViewById(rootView, id);
      if (getButton == null) {
        break missingId;
      }

      id = R.id.get_spinner;
      Spinner getSpinner = ViewBindings.findChildViewById(rootView, id);
      if (getSpinner == null) {
        break missingId;
      }

      id = R.id.getVarTextView;
      TextView getVarTextView = ViewBindings.findChildViewById(rootView, id);
      if (getVarTextView == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.retrievingVarsContent;
      LinearLayout retrievingVarsContent = ViewBindings.findChildViewById(rootView, id);
      if (retrievingVarsContent == null) {
        break missingId;
      }

      id = R.id.set_button;
      Button setButton = ViewBindings.findChildViewById(rootView, id);
      if (setButton == null) {
        break missingId;
      }

      id = R.id.set_spinner;
      Spinner setSpinner = ViewBindings.findChildViewById(rootView, id);
      if (setSpinner == null) {
        break missingId;
      }

      id = R.id.setVarEditText;
      // This is the last lookup; reaching it means the seven ids before it were all found.
      EditText setVarEditText = ViewBindings.findChildViewById(rootView, id);
      if (setVarEditText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root passed to bind is not a FrameLayout.
      return new FragmentGetSetVarBinding((FrameLayout) rootView, getButton, getSpinner,
          getVarTextView, layoutContent, retrievingVarsContent, setButton, setSpinner,
          setVarEditText);
    }
    // Only the first gap is reported. If both get_spinner and set_spinner are missing, id is
    // get_spinner here, because the block breaks at the first null and set_spinner is never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
