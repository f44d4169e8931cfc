/*
 * Gives typed access to the layout_shimmer_card layout: a root ConstraintLayout with three child
 * views. inflate creates the tree from the layout resource and hands it to bind. bind finds the
 * three children by id in numeric order and builds the holder, or throws naming the first one that
 * is absent.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class LayoutShimmerCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any widget class with the vw_shimmer1 id satisfies the lookup. The
   * same holds for the other two fields.
   */
  @NonNull
  public final View vwShimmer1;

  @NonNull
  public final View vwShimmer2;

  @NonNull
  public final View vwShimmer3;

  private LayoutShimmerCardBinding(@NonNull ConstraintLayout rootView, @NonNull View vwShimmer1,
      @NonNull View vwShimmer2, @NonNull View vwShimmer3) {
    this.rootView = rootView;
    this.vwShimmer1 = vwShimmer1;
    this.vwShimmer2 = vwShimmer2;
    this.vwShimmer3 = vwShimmer3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShimmerCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller gets a detached root without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShimmerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_shimmer_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShimmerCardBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id that was not found.
    int id;
    // Checks go vw_shimmer1, vw_shimmer2, vw_shimmer3. A break on any of them leaves id at that
    // child's resource for the message after the block.
    missingId: {
      id = R.id.vw_shimmer1;
      View vwShimmer1 = ViewBindings.findChildViewById(rootView, id);
      if (vwShimmer1 == null) {
        break missingId;
      }

      id = R.id.vw_shimmer2;
      View vwShimmer2 = ViewBindings.findChildViewById(rootView, id);
      if (vwShimmer2 == null) {
        break missingId;
      }

      id = R.id.vw_shimmer3;
      View vwShimmer3 = ViewBindings.findChildViewById(rootView, id);
      if (vwShimmer3 == null) {
        break missingId;
      }

      // All three children were found. The root must be a ConstraintLayout for this cast to
      // succeed.
      return new LayoutShimmerCardBinding((ConstraintLayout) rootView, vwShimmer1, vwShimmer2,
          vwShimmer3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
