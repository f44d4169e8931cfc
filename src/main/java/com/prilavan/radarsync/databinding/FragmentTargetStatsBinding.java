/*
 * Gives typed access to the fragment_target_stats layout: a LinearLayout root holding two buttons
 * and two TargetStats views from the app's own views package. Inflating goes through inflate,
 * which passes the new root to bind. bind finds the four ids in order and builds the object only
 * when all are present, so each field is non-null afterwards. The first missing id stops the
 * lookup and is reported by name in the exception.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.views.TargetStats;

/**
 * Created only by bind, because the constructor is private.
 */
public final class FragmentTargetStatsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button clearButton;

  /**
   * TargetStats is a class from com.prilavan.radarsync.views. If the view under this id is of
   * another class, bind fails with ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final TargetStats incomingTargetStatsView;

  @NonNull
  public final TargetStats outgoingTargetStatsView;

  @NonNull
  public final Button settingsButton;

  private FragmentTargetStatsBinding(@NonNull LinearLayout rootView, @NonNull Button clearButton,
      @NonNull TargetStats incomingTargetStatsView, @NonNull TargetStats outgoingTargetStatsView,
      @NonNull Button settingsButton) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.incomingTargetStatsView = incomingTargetStatsView;
    this.outgoingTargetStatsView = outgoingTargetStatsView;
    this.settingsButton = settingsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root keeps no layout params from a container, and the caller must add it to
   * a hierarchy.
   */
  @NonNull
  public static FragmentTargetStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets false so it returns this layout's root, not parent, for bind to search.
   * Attaching is left to addView, so a true attachToParent needs a non-null parent.
   */
  @NonNull
  public static FragmentTargetStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_target_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if outgoingTargetStatsView is absent, clearButton and incomingTargetStatsView are
   * found first. The third lookup then breaks with id = R.id.outgoingTargetStatsView, and
   * settingsButton is never looked up.
   */
  @NonNull
  public static FragmentTargetStatsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.clearButton;
      Button clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.incomingTargetStatsView;
      TargetStats incomingTargetStatsView = ViewBindings.findChildViewById(rootView, id);
      if (incomingTargetStatsView == null) {
        break missingId;
      }

      id = R.id.outgoingTargetStatsView;
      TargetStats outgoingTargetStatsView = ViewBindings.findChildViewById(rootView, id);
      if (outgoingTargetStatsView == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      Button settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      // Reached only with all four views found. The cast requires the root passed to bind to be a
      // LinearLayout.
      return new FragmentTargetStatsBinding((LinearLayout) rootView, clearButton,
          incomingTargetStatsView, outgoingTargetStatsView, settingsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
