/*
 * Binds the progress_dialogue layout, a LinearLayout root holding the detectedLanesText view and a
 * progress bar. inflate builds the tree and calls bind. bind finds both children by ID and throws
 * NullPointerException naming the first one missing, so a returned binding always holds both
 * views.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class ProgressDialogueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detectedLanesText;

  @NonNull
  public final ProgressBar progressBar;

  private ProgressDialogueBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detectedLanesText, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.detectedLanesText = detectedLanesText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDialogueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because it is then passed to addView.
   */
  @NonNull
  public static ProgressDialogueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.progress_dialogue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDialogueBinding bind(@NonNull View rootView) {
    int id;
    // Only two lookups; id is assigned before each, so the error path below reports whichever
    // failed first.
    missingId: {
      id = R.id.detectedLanesText;
      TextView detectedLanesText = ViewBindings.findChildViewById(rootView, id);
      if (detectedLanesText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ProgressDialogueBinding((LinearLayout) rootView, detectedLanesText, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
