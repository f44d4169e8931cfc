/*
 * Gives typed access to the full-screen photo screen: a ConstraintLayout root with an exit button,
 * a bottom container, delete and share buttons of type HRImageButton, the full-screen image and a
 * divider view. The inflate overloads inflate the layout without letting the inflater attach it,
 * add it to the parent only on request, and pass the root to bind. bind checks the six ids in a
 * fixed order. It either returns a binding holding all six views or throws, naming the first id it
 * could not find.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.helpers.HRImageButton;

public final class FragmentFullScreenPhotoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnExitImage;

  @NonNull
  public final ConstraintLayout clBottomContainer;

  /**
   * This field is declared as HRImageButton, so bind casts the view found under this id to that
   * class when it assigns it. A view of another class under that id fails with ClassCastException
   * rather than with the missing-view error.
   */
  @NonNull
  public final HRImageButton deleteActionButton;

  @NonNull
  public final ImageView ivFullScreen;

  @NonNull
  public final HRImageButton shareChooserButton;

  /**
   * Typed as plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View vwVerticalDivider;

  private FragmentFullScreenPhotoViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnExitImage, @NonNull ConstraintLayout clBottomContainer,
      @NonNull HRImageButton deleteActionButton, @NonNull ImageView ivFullScreen,
      @NonNull HRImageButton shareChooserButton, @NonNull View vwVerticalDivider) {
    this.rootView = rootView;
    this.btnExitImage = btnExitImage;
    this.clBottomContainer = clBottomContainer;
    this.deleteActionButton = deleteActionButton;
    this.ivFullScreen = ivFullScreen;
    this.shareChooserButton = shareChooserButton;
    this.vwVerticalDivider = vwVerticalDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFullScreenPhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFullScreenPhotoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params here; attaching happens in the next
    // step. If attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_full_screen_photo_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFullScreenPhotoViewBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_exit_image;
      // findChildViewById searches the children of rootView and their descendants, but not
      // rootView itself. It returns null when rootView is not a ViewGroup, so with such a root
      // bind fails on this first id.
      ImageButton btnExitImage = ViewBindings.findChildViewById(rootView, id);
      if (btnExitImage == null) {
        break missingId;
      }

      id = R.id.cl_bottom_container;
      ConstraintLayout clBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (clBottomContainer == null) {
        break missingId;
      }

      id = R.id.deleteActionButton;
      HRImageButton deleteActionButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteActionButton == null) {
        break missingId;
      }

      id = R.id.iv_full_screen;
      ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullScreen == null) {
        break missingId;
      }

      id = R.id.shareChooserButton;
      HRImageButton shareChooserButton = ViewBindings.findChildViewById(rootView, id);
      if (shareChooserButton == null) {
        break missingId;
      }

      id = R.id.vw_vertical_divider;
      View vwVerticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (vwVerticalDivider == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentFullScreenPhotoViewBinding((ConstraintLayout) rootView, btnExitImage,
          clBottomContainer, deleteActionButton, ivFullScreen, shareChooserButton,
          vwVerticalDivider);
    }
    // id still holds the value set just before the failing lookup. For example, if ivFullScreen is
    // null, the message names iv_full_screen, even when shareChooserButton and vwVerticalDivider
    // are also missing, because they are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
