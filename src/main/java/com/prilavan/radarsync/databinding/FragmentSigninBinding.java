/*
 * Holds typed references to the views of the fragment_signin layout, so callers reach the sign-in
 * form's fields, buttons and status area without their own id lookups. Callers get an instance
 * from either inflate method, which inflates the layout and passes its root to bind, or from bind
 * directly with a root they already have. bind checks every required id before calling the private
 * constructor, so each instance carries all eight views.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class FragmentSigninBinding implements ViewBinding {
  /**
   * Layout root as returned by getRoot; bind casts the root view to FrameLayout, so a layout whose
   * root is another type fails with ClassCastException at that cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CheckBox rememberMeCheckBox;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final LinearLayout statusView;

  @NonNull
  public final EditText usernameEditText;

  /**
   * Private, so bind is the only way to build an instance and the non-null fields are all checked
   * there first; the constructor itself only stores the references.
   */
  private FragmentSigninBinding(@NonNull FrameLayout rootView, @NonNull Button cancelButton,
      @NonNull EditText passwordEditText, @NonNull ProgressBar progressBar,
      @NonNull CheckBox rememberMeCheckBox, @NonNull Button signInButton,
      @NonNull TextView statusTextView, @NonNull LinearLayout statusView,
      @NonNull EditText usernameEditText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.passwordEditText = passwordEditText;
    this.progressBar = progressBar;
    this.rememberMeCheckBox = rememberMeCheckBox;
    this.signInButton = signInButton;
    this.statusTextView = statusTextView;
    this.statusView = statusView;
    this.usernameEditText = usernameEditText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSigninBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is attached
    // nowhere; the caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching. A given parent then only supplies
    // layout params for the root, and bind still receives the layout root rather than the parent
    // that inflating with true would return. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_signin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSigninBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A missing view breaks out of this block with id still holding that view's id; the return at
    // the end of the block runs only when every lookup succeeds.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first in this
      // order is reported.
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rememberMeCheckBox;
      CheckBox rememberMeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (rememberMeCheckBox == null) {
        break missingId;
      }

      id = R.id.signInButton;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.statusView;
      LinearLayout statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.usernameEditText;
      EditText usernameEditText = ViewBindings.findChildViewById(rootView, id);
      if (usernameEditText == null) {
        break missingId;
      }

      return new FragmentSigninBinding((FrameLayout) rootView, cancelButton, passwordEditText,
          progressBar, rememberMeCheckBox, signInButton, statusTextView, statusView,
          usernameEditText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name; for example, a
    // missing password field gives a message ending in id/passwordEditText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
