/*
 * Gives typed access to the gif_custom_dialgue layout: its root ConstraintLayout, an image view
 * and a description text view. Either inflate overload builds the view tree from the layout
 * resource and passes it to bind, which finds each child by id and builds the holder. bind can
 * also be called directly on a tree that was inflated elsewhere. The root also fills clGifView, so
 * that field and getRoot return the same object.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class GifCustomDialgueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind fills it by casting the root instead of searching for a
   * child.
   */
  @NonNull
  public final ConstraintLayout clGifView;

  @NonNull
  public final AppCompatImageView ivGif;

  @NonNull
  public final AppCompatTextView tvPopupSetupDescription;

  private GifCustomDialgueBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clGifView, @NonNull AppCompatImageView ivGif,
      @NonNull AppCompatTextView tvPopupSetupDescription) {
    this.rootView = rootView;
    this.clGifView = clGifView;
    this.ivGif = ivGif;
    this.tvPopupSetupDescription = tvPopupSetupDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GifCustomDialgueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GifCustomDialgueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that suit it, while the attach flag
    // is always false here. Attaching is done separately below, so calling with attachToParent
    // true and a null parent throws at addView.
    View root = inflater.inflate(R.layout.gif_custom_dialgue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GifCustomDialgueBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id that was not found.
    int id;
    // Any lookup that finds nothing breaks out of this labeled block, which skips construction and
    // falls through to the throw with id still naming that lookup.
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when both children are present.
      ConstraintLayout clGifView = (ConstraintLayout) rootView;

      id = R.id.iv_gif;
      AppCompatImageView ivGif = ViewBindings.findChildViewById(rootView, id);
      if (ivGif == null) {
        break missingId;
      }

      id = R.id.tv_popup_setup_description;
      AppCompatTextView tvPopupSetupDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupSetupDescription == null) {
        break missingId;
      }

      return new GifCustomDialgueBinding((ConstraintLayout) rootView, clGifView, ivGif,
          tvPopupSetupDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
