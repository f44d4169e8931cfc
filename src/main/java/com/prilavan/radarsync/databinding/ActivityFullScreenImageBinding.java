/*
 * Binds the views of activity_full_screen_image. Either inflate overload builds the layout and
 * hands its root to bind. bind looks up each required child by id in a fixed order and either
 * returns a binding holding all of them or throws, naming the first id it could not find. The
 * binding keeps the ConstraintLayout root for getRoot and exposes the two buttons, the
 * CircleIndicator3 and the ViewPager2 as final fields.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.prilavan.radarsync.R;

import me.relex.circleindicator.CircleIndicator3;

/** A view binding generated for activity_full_screen_image.xml */
public final class ActivityFullScreenImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btClose;

  @NonNull
  public final Button btDelete;

  @NonNull
  public final CircleIndicator3 ciPagerIndicator;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Private, so bind is the only way to get an instance, and bind passes only non-null views.
   */
  private ActivityFullScreenImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btClose, @NonNull Button btDelete,
      @NonNull CircleIndicator3 ciPagerIndicator, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.btClose = btClose;
    this.btDelete = btDelete;
    this.ciPagerIndicator = ciPagerIndicator;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullScreenImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullScreenImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it supply layout params while the call still returns the
    // layout's own root, which bind needs. Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_full_screen_image, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullScreenImageBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id that was not found.
    int id;
    missingId: {
      id = R.id.bt_close;
      Button btClose = ViewBindings.findChildViewById(rootView, id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.bt_delete;
      Button btDelete = ViewBindings.findChildViewById(rootView, id);
      if (btDelete == null) {
        break missingId;
      }

      id = R.id.ci_pager_indicator;
      CircleIndicator3 ciPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ciPagerIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager_2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The cast assumes rootView is the layout's ConstraintLayout root; any other view type
      // throws ClassCastException here.
      return new ActivityFullScreenImageBinding((ConstraintLayout) rootView, btClose, btDelete,
          ciPagerIndicator, viewPager2);
    }
    // If bt_close is found but bt_delete is not, id still holds R.id.bt_delete, and the message
    // ends with its full resource name, of the form package:id/bt_delete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
