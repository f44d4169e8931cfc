/*
 * Binds the fragment_time_sync layout: a FrameLayout root with two TextViews and one Button.
 * inflate creates the tree and calls bind, which finds the three ids in order. The private
 * constructor runs only after all three are found, so every field is non-null.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class FragmentTimeSyncBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView localTime;

  @NonNull
  public final TextView radarTime;

  @NonNull
  public final Button syncButton;

  /**
   * Only stores views; bind has already ensured none is null.
   */
  private FragmentTimeSyncBinding(@NonNull FrameLayout rootView, @NonNull TextView localTime,
      @NonNull TextView radarTime, @NonNull Button syncButton) {
    this.rootView = rootView;
    this.localTime = localTime;
    this.radarTime = radarTime;
    this.syncButton = syncButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimeSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false makes the inflater return this layout's root, which bind needs, while parent
   * still supplies layout params. addView needs parent to be non-null when attachToParent is true.
   */
  @NonNull
  public static FragmentTimeSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_time_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if radarTime is missing, localTime is found and the second lookup breaks with id =
   * R.id.radarTime. syncButton is then never searched, and the exception names radarTime's id.
   */
  @NonNull
  public static FragmentTimeSyncBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.localTime;
      TextView localTime = ViewBindings.findChildViewById(rootView, id);
      if (localTime == null) {
        break missingId;
      }

      id = R.id.radarTime;
      TextView radarTime = ViewBindings.findChildViewById(rootView, id);
      if (radarTime == null) {
        break missingId;
      }

      id = R.id.syncButton;
      Button syncButton = ViewBindings.findChildViewById(rootView, id);
      if (syncButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a FrameLayout.
      return new FragmentTimeSyncBinding((FrameLayout) rootView, localTime, radarTime, syncButton);
    }
    // Reached only through a break, with id still holding the id that was not found, and converted
    // to its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
