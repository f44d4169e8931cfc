/*
 * Binds the fragment_ss300_data_logging layout, whose root is a NestedScrollView. The layout holds
 * a disabled-message text view, a LinearLayout container, two check boxes and a spinner. inflate
 * creates the tree and hands it to bind. bind looks up the five children in order and stops at the
 * first missing one, throwing with that id's name. The object is built only once all lookups
 * succeed, so every field is non-null.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

/**
 * Holds only references; the check box states and the spinner selection are read and written by
 * whoever owns this binding.
 */
public final class FragmentSs300DataLoggingBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView, matching the cast in bind.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView dataLoggingDisabledTextView;

  /**
   * The text view and this container are bound independently; nothing here decides which of them
   * is shown.
   */
  @NonNull
  public final LinearLayout dataLoggingView;

  @NonNull
  public final CheckBox enable3mphLoggingCheckBox;

  @NonNull
  public final Spinner saveIntervalSpinner;

  @NonNull
  public final CheckBox strictRainFilterCheckBox;

  private FragmentSs300DataLoggingBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView dataLoggingDisabledTextView, @NonNull LinearLayout dataLoggingView,
      @NonNull CheckBox enable3mphLoggingCheckBox, @NonNull Spinner saveIntervalSpinner,
      @NonNull CheckBox strictRainFilterCheckBox) {
    this.rootView = rootView;
    this.dataLoggingDisabledTextView = dataLoggingDisabledTextView;
    this.dataLoggingView = dataLoggingView;
    this.enable3mphLoggingCheckBox = enable3mphLoggingCheckBox;
    this.saveIntervalSpinner = saveIntervalSpinner;
    this.strictRainFilterCheckBox = strictRainFilterCheckBox;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSs300DataLoggingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes produce no layout params and the root
    // comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSs300DataLoggingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build layout params, since attaching during inflation would
    // return the parent instead of the scroll view.
    View root = inflater.inflate(R.layout.fragment_ss300_data_logging, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSs300DataLoggingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the exception can name it.
    int id;
    // Setting id before each lookup keeps the failing id after a break; for example, if
    // saveIntervalSpinner is absent, three lookups succeed and the message names it.
    missingId: {
      id = R.id.dataLoggingDisabledTextView;
      TextView dataLoggingDisabledTextView = ViewBindings.findChildViewById(rootView, id);
      if (dataLoggingDisabledTextView == null) {
        break missingId;
      }

      id = R.id.dataLoggingView;
      LinearLayout dataLoggingView = ViewBindings.findChildViewById(rootView, id);
      if (dataLoggingView == null) {
        break missingId;
      }

      id = R.id.enable3mphLoggingCheckBox;
      CheckBox enable3mphLoggingCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (enable3mphLoggingCheckBox == null) {
        break missingId;
      }

      id = R.id.saveIntervalSpinner;
      // The generic result is cast to Spinner here, so a view of another class under this id
      // throws ClassCastException.
      Spinner saveIntervalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (saveIntervalSpinner == null) {
        break missingId;
      }

      id = R.id.strictRainFilterCheckBox;
      CheckBox strictRainFilterCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (strictRainFilterCheckBox == null) {
        break missingId;
      }

      // Reached only after all five views are found; the root is cast to NestedScrollView only at
      // this point.
      return new FragmentSs300DataLoggingBinding((NestedScrollView) rootView,
          dataLoggingDisabledTextView, dataLoggingView, enable3mphLoggingCheckBox,
          saveIntervalSpinner, strictRainFilterCheckBox);
    }
    // Reports the first missing view by its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
