/*
 * Gives typed access to the three named views of the fragment_pnl10_hw_and_io layout, one Spinner
 * and two Buttons under a NestedScrollView root. The inflate overloads inflate the layout and pass
 * its root to bind. bind looks each view up by id, then builds the binding only if all three were
 * found. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class FragmentPnl10HwAndIoBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Spinner ledBrightnessSpinner;

  @NonNull
  public final Button ledOffButton;

  @NonNull
  public final Button ledTestButton;

  /**
   * Private, so only bind creates instances and each of the three fields is non-null.
   */
  private FragmentPnl10HwAndIoBinding(@NonNull NestedScrollView rootView,
      @NonNull Spinner ledBrightnessSpinner, @NonNull Button ledOffButton,
      @NonNull Button ledTestButton) {
    this.rootView = rootView;
    this.ledBrightnessSpinner = ledBrightnessSpinner;
    this.ledOffButton = ledOffButton;
    this.ledTestButton = ledTestButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPnl10HwAndIoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPnl10HwAndIoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not the parent, is returned and bound;
    // attaching happens by hand, requiring a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pnl10_hw_and_io, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPnl10HwAndIoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out here past the return, leaving id set to the id that failed.
    missingId: {
      id = R.id.ledBrightnessSpinner;
      Spinner ledBrightnessSpinner = ViewBindings.findChildViewById(rootView, id);
      if (ledBrightnessSpinner == null) {
        break missingId;
      }

      id = R.id.ledOffButton;
      Button ledOffButton = ViewBindings.findChildViewById(rootView, id);
      if (ledOffButton == null) {
        break missingId;
      }

      id = R.id.ledTestButton;
      Button ledTestButton = ViewBindings.findChildViewById(rootView, id);
      if (ledTestButton == null) {
        break missingId;
      }

      return new FragmentPnl10HwAndIoBinding((NestedScrollView) rootView, ledBrightnessSpinner,
          ledOffButton, ledTestButton);
    }
    // Example: if ledOffButton is absent, ledBrightnessSpinner is found and id stays at
    // R.id.ledOffButton. ledTestButton is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
