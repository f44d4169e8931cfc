/*
 * Gives typed access to the one-tap operations layout: a ConstraintLayout, two Buttons, a ListView
 * and a TextView. inflate creates the tree from the layout resource and passes its root to bind,
 * or bind is called on an existing tree. bind searches for each child ID in order and throws
 * NullPointerException naming the first one absent, so a binding is only built when all five views
 * exist.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

/** A view binding generated for activity_play_one_tap_oper.xml */
public final class ActivityPlayOneTapOperBinding implements ViewBinding {
  /**
   * Root of the tree returned by getRoot; it must be a ConstraintLayout, since bind casts to that
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bbButtonBar;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btStart;

  @NonNull
  public final ListView lvOneTapOperations;

  @NonNull
  public final TextView tvOneTapTitle;

  /**
   * Only bind calls this, with views already checked for null.
   */
  private ActivityPlayOneTapOperBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bbButtonBar, @NonNull Button btCancel, @NonNull Button btStart,
      @NonNull ListView lvOneTapOperations, @NonNull TextView tvOneTapTitle) {
    this.rootView = rootView;
    this.bbButtonBar = bbButtonBar;
    this.btCancel = btCancel;
    this.btStart = btStart;
    this.lvOneTapOperations = lvOneTapOperations;
    this.tvOneTapTitle = tvOneTapTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayOneTapOperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayOneTapOperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; passing the parent only lets it build matching layout
    // parameters for the root.
    View root = inflater.inflate(R.layout.activity_play_one_tap_oper, parent, false);
    // Attaching is done here by hand, which needs a non-null parent whenever the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayOneTapOperBinding bind(@NonNull View rootView) {
    // Records the ID of each lookup so the failure message names the missing view.
    int id;
    // A null result breaks to the code after this block, skipping the constructor; later IDs are
    // not searched once one is missing.
    missingId: {
      id = R.id.bb_buttonBar;
      ConstraintLayout bbButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (bbButtonBar == null) {
        break missingId;
      }

      id = R.id.bt_cancel;
      Button btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_start;
      Button btStart = ViewBindings.findChildViewById(rootView, id);
      if (btStart == null) {
        break missingId;
      }

      id = R.id.lv_one_tap_operations;
      ListView lvOneTapOperations = ViewBindings.findChildViewById(rootView, id);
      if (lvOneTapOperations == null) {
        break missingId;
      }

      id = R.id.tv_one_tap_title;
      TextView tvOneTapTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOneTapTitle == null) {
        break missingId;
      }

      // The root cast is the only type check on rootView itself.
      return new ActivityPlayOneTapOperBinding((ConstraintLayout) rootView, bbButtonBar, btCancel,
          btStart, lvOneTapOperations, tvOneTapTitle);
    }
    // Converts the failed ID to its resource name, for example com.prilavan.radarsync:id/bt_start,
    // and throws rather than return a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
