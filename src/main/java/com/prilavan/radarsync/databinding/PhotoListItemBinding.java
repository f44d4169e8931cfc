/*
 * Gives typed access to the photo_list_item layout: a root ConstraintLayout with a selection
 * checkbox, a photo image view and a name text view. inflate creates the tree from the layout
 * resource and passes it to bind. bind resolves the three children by id in order and builds the
 * holder, or throws naming the first child that is absent.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class PhotoListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbMultiSelection;

  @NonNull
  public final ImageView ivPhotoView;

  /**
   * Typed as AppCompatTextView, so the tv_image_name element must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView tvImageName;

  private PhotoListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbMultiSelection, @NonNull ImageView ivPhotoView,
      @NonNull AppCompatTextView tvImageName) {
    this.rootView = rootView;
    this.cbMultiSelection = cbMultiSelection;
    this.ivPhotoView = ivPhotoView;
    this.tvImageName = tvImageName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets matching layout params, but it is not attached by the
    // inflater. Setting attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.photo_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoListItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id that was not found.
    int id;
    // Checks run cb_multi_selection, then iv_photo_view, then tv_image_name. If iv_photo_view is
    // missing, id stays R.id.iv_photo_view and tv_image_name is never looked up.
    missingId: {
      id = R.id.cb_multi_selection;
      CheckBox cbMultiSelection = ViewBindings.findChildViewById(rootView, id);
      if (cbMultiSelection == null) {
        break missingId;
      }

      id = R.id.iv_photo_view;
      ImageView ivPhotoView = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoView == null) {
        break missingId;
      }

      id = R.id.tv_image_name;
      AppCompatTextView tvImageName = ViewBindings.findChildViewById(rootView, id);
      if (tvImageName == null) {
        break missingId;
      }

      // Every child was found. A root that is not a ConstraintLayout throws ClassCastException at
      // this cast.
      return new PhotoListItemBinding((ConstraintLayout) rootView, cbMultiSelection, ivPhotoView,
          tvImageName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
