/*
 * Binds the three views of the fragment_pnl10_data_logging layout, whose root is a
 * NestedScrollView, into final references. inflate creates the view tree and hands its root to
 * bind. bind looks up a text view, a linear layout and a spinner in that order and throws
 * NullPointerException naming the first id it cannot find. The root is cast only when the result
 * is built, after all lookups have passed.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class FragmentPnl10DataLoggingBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView dataLoggingDisabledTextView;

  @NonNull
  public final LinearLayout dataLoggingView;

  @NonNull
  public final Spinner saveIntervalSpinner;

  private FragmentPnl10DataLoggingBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView dataLoggingDisabledTextView, @NonNull LinearLayout dataLoggingView,
      @NonNull Spinner saveIntervalSpinner) {
    this.rootView = rootView;
    this.dataLoggingDisabledTextView = dataLoggingDisabledTextView;
    this.dataLoggingView = dataLoggingView;
    this.saveIntervalSpinner = saveIntervalSpinner;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPnl10DataLoggingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPnl10DataLoggingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params, and attaching is done below, so bind always
    // receives the inflated root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pnl10_data_logging, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPnl10DataLoggingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it still holds the missing view's id. For
    // example, if only saveIntervalSpinner is absent, id ends as R.id.saveIntervalSpinner and the
    // message names that view.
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

      id = R.id.saveIntervalSpinner;
      Spinner saveIntervalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (saveIntervalSpinner == null) {
        break missingId;
      }

      // A root of any type other than NestedScrollView fails this cast with ClassCastException.
      return new FragmentPnl10DataLoggingBinding((NestedScrollView) rootView,
          dataLoggingDisabledTextView, dataLoggingView, saveIntervalSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
