/*
 * Binds the location ID selector screen's views, a next button, two Guidelines and a map layers
 * image, to typed fields under a ConstraintLayout root. inflate loads
 * R.layout.activity_location_id_selector and hands the root to bind, which checks the four IDs in
 * order and either returns an instance with all fields non-null or throws a NullPointerException
 * naming the first missing ID.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class ActivityLocationIdSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btNext;

  /**
   * Guidelines carry IDs like visible views, so bind requires them too; a layout without this one
   * makes bind throw.
   */
  @NonNull
  public final Guideline gl25;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final AppCompatImageView ivMapLayers;

  private ActivityLocationIdSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btNext, @NonNull Guideline gl25, @NonNull Guideline guideline3,
      @NonNull AppCompatImageView ivMapLayers) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.gl25 = gl25;
    this.guideline3 = guideline3;
    this.ivMapLayers = ivMapLayers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationIdSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationIdSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches separately below, so bind always receives the
    // inflated root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_location_id_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationIdSelectorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.bt_next;
      AppCompatButton btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.gl_25;
      Guideline gl25 = ViewBindings.findChildViewById(rootView, id);
      if (gl25 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.iv_map_layers;
      AppCompatImageView ivMapLayers = ViewBindings.findChildViewById(rootView, id);
      if (ivMapLayers == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all four lookups have succeeded.
      return new ActivityLocationIdSelectorBinding((ConstraintLayout) rootView, btNext, gl25,
          guideline3, ivMapLayers);
    }
    // id still holds the last ID tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
