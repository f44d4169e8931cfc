/*
 * Gives typed access to the photo list layout: a ConstraintLayout, two HRImageButton views, a
 * RecyclerView and a plain View. inflate builds the tree from the layout resource and hands its
 * root to bind, while bind can also take a tree built elsewhere. bind looks up the five children
 * in order and throws on the first absent one, so every public field of a returned binding refers
 * to an existing view.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.helpers.HRImageButton;

/** A view binding generated for activity_photo_list.xml */
public final class ActivityPhotoListBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts its argument to ConstraintLayout, so another root type
   * throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottomContainerMultiSelection;

  @NonNull
  public final HRImageButton multipleDeleteButton;

  @NonNull
  public final HRImageButton multipleShareButton;

  @NonNull
  public final RecyclerView rvPhotoList;

  @NonNull
  public final View vwVerticalDivider;

  /**
   * Reached only from bind once all five lookups succeeded; the fields are set once here and never
   * reassigned.
   */
  private ActivityPhotoListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottomContainerMultiSelection,
      @NonNull HRImageButton multipleDeleteButton, @NonNull HRImageButton multipleShareButton,
      @NonNull RecyclerView rvPhotoList, @NonNull View vwVerticalDivider) {
    this.rootView = rootView;
    this.clBottomContainerMultiSelection = clBottomContainerMultiSelection;
    this.multipleDeleteButton = multipleDeleteButton;
    this.multipleShareButton = multipleShareButton;
    this.rvPhotoList = rvPhotoList;
    this.vwVerticalDivider = vwVerticalDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; a given parent only supplies layout
    // parameters, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.activity_photo_list, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoListBinding bind(@NonNull View rootView) {
    // Keeps the ID being searched so the error path can report which view was missing.
    int id;
    missingId: {
      id = R.id.cl_bottom_container_multi_selection;
      ConstraintLayout clBottomContainerMultiSelection = ViewBindings.findChildViewById(rootView, id);
      if (clBottomContainerMultiSelection == null) {
        break missingId;
      }

      id = R.id.multiple_delete_button;
      // findChildViewById is generic, so its result is assigned as HRImageButton without a written
      // cast; a view with this ID of another type fails with ClassCastException here.
      HRImageButton multipleDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (multipleDeleteButton == null) {
        break missingId;
      }

      id = R.id.multiple_share_button;
      HRImageButton multipleShareButton = ViewBindings.findChildViewById(rootView, id);
      if (multipleShareButton == null) {
        break missingId;
      }

      id = R.id.rv_photo_list;
      RecyclerView rvPhotoList = ViewBindings.findChildViewById(rootView, id);
      if (rvPhotoList == null) {
        break missingId;
      }

      id = R.id.vw_vertical_divider;
      // Declared as plain View, so any view type carrying this ID satisfies the lookup.
      View vwVerticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (vwVerticalDivider == null) {
        break missingId;
      }

      // Only reached when no lookup broke out of the block.
      return new ActivityPhotoListBinding((ConstraintLayout) rootView,
          clBottomContainerMultiSelection, multipleDeleteButton, multipleShareButton, rvPhotoList,
          vwVerticalDivider);
    }
    // The ID left from the failed lookup becomes a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
