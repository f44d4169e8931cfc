/*
 * Binds the fragment_ss300_data_output layout, a NestedScrollView root with one required Spinner.
 * Both inflate overloads pass the root to bind, which either finds the spinner or throws naming
 * its id.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class FragmentSs300DataOutputBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Spinner numDigitsSpinner;

  private FragmentSs300DataOutputBinding(@NonNull NestedScrollView rootView,
      @NonNull Spinner numDigitsSpinner) {
    // Both references are final and set once; the binding does not touch the spinner's contents.
    this.rootView = rootView;
    this.numDigitsSpinner = numDigitsSpinner;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSs300DataOutputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSs300DataOutputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes only layout params; attaching during inflation would return the parent
    // instead of the scroll view.
    View root = inflater.inflate(R.layout.fragment_ss300_data_output, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSs300DataOutputBinding bind(@NonNull View rootView) {
    // With a single lookup, the failure is thrown inline and no labeled block is needed.
    int id = R.id.numDigitsSpinner;
    Spinner numDigitsSpinner = ViewBindings.findChildViewById(rootView, id);
    if (numDigitsSpinner == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast to NestedScrollView only after the spinner is found, so a missing spinner
    // is reported before a wrong root type.
    return new FragmentSs300DataOutputBinding((NestedScrollView) rootView, numDigitsSpinner);
  }
}
