/*
 * Binds table_layout_play_one_tap_oper: a ConstraintLayout root containing a nested
 * ConstraintLayout, a ProgressBar, a result ImageView, and title and subtitle TextViews. inflate
 * creates the view, and bind resolves the five children by id in a fixed order before any binding
 * is constructed. If one cannot be found, bind throws a NullPointerException naming it, so a
 * returned binding never has a null field.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class TableLayoutPlayOneTapOperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a separate view from rootView; its lookup searches among the root's descendants.
   */
  @NonNull
  public final ConstraintLayout clOperationDescription;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView resultImageView;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtTitle;

  private TableLayoutPlayOneTapOperBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clOperationDescription, @NonNull ProgressBar progressBar,
      @NonNull ImageView resultImageView, @NonNull TextView txtSubtitle,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.clOperationDescription = clOperationDescription;
    this.progressBar = progressBar;
    this.resultImageView = resultImageView;
    this.txtSubtitle = txtSubtitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TableLayoutPlayOneTapOperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableLayoutPlayOneTapOperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated ConstraintLayout, not the parent, goes to bind.
    // attachToParent true adds it afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.table_layout_play_one_tap_oper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableLayoutPlayOneTapOperBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // If progressBar and txtTitle were both absent, id would stop at progressBar, since the block
    // breaks at the first failure and skips the rest.
    missingId: {
      id = R.id.cl_operation_description;
      ConstraintLayout clOperationDescription = ViewBindings.findChildViewById(rootView, id);
      if (clOperationDescription == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resultImageView;
      ImageView resultImageView = ViewBindings.findChildViewById(rootView, id);
      if (resultImageView == null) {
        break missingId;
      }

      id = R.id.txtSubtitle;
      TextView txtSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitle == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the layout root is not a ConstraintLayout.
      return new TableLayoutPlayOneTapOperBinding((ConstraintLayout) rootView,
          clOperationDescription, progressBar, resultImageView, txtSubtitle, txtTitle);
    }
    // getResourceName resolves the id through the root's Resources, giving a readable name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
