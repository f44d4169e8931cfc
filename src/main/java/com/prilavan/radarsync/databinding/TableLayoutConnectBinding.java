/*
 * Binds the table_layout_connect layout, a TableLayout root carrying seven children: an overflow
 * FrameLayout, a plain View bar, three ImageViews, and two TextViews for a name and an address.
 * The inflate overloads inflate the layout and hand the result to bind. bind resolves every child
 * by id in a fixed order and returns a binding only when all seven are present. Otherwise it
 * throws a NullPointerException carrying the resource name of the first missing one.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class TableLayoutConnectBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final FrameLayout actionOverflow;

  /**
   * This field is typed only as View, so code using it gets no widget-specific methods without a
   * cast.
   */
  @NonNull
  public final View barConnected;

  @NonNull
  public final ImageView imgDev;

  @NonNull
  public final ImageView imgDisconnect;

  @NonNull
  public final ImageView imgRssi;

  @NonNull
  public final TextView txtAddr;

  @NonNull
  public final TextView txtName;

  private TableLayoutConnectBinding(@NonNull TableLayout rootView,
      @NonNull FrameLayout actionOverflow, @NonNull View barConnected, @NonNull ImageView imgDev,
      @NonNull ImageView imgDisconnect, @NonNull ImageView imgRssi, @NonNull TextView txtAddr,
      @NonNull TextView txtName) {
    this.rootView = rootView;
    this.actionOverflow = actionOverflow;
    this.barConnected = barConnected;
    this.imgDev = imgDev;
    this.imgDisconnect = imgDisconnect;
    this.imgRssi = imgRssi;
    this.txtAddr = txtAddr;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TableLayoutConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableLayoutConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next lines rather than to the inflater, so the return value stays
    // the inflated TableLayout and not the parent. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.table_layout_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableLayoutConnectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Seven lookups run in order from actionOverflow to txtName. If, say, imgDev and txtAddr are
    // both absent, id stops at imgDev and that is the name reported.
    missingId: {
      id = R.id.actionOverflow;
      FrameLayout actionOverflow = ViewBindings.findChildViewById(rootView, id);
      if (actionOverflow == null) {
        break missingId;
      }

      id = R.id.barConnected;
      View barConnected = ViewBindings.findChildViewById(rootView, id);
      if (barConnected == null) {
        break missingId;
      }

      id = R.id.imgDev;
      ImageView imgDev = ViewBindings.findChildViewById(rootView, id);
      if (imgDev == null) {
        break missingId;
      }

      id = R.id.imgDisconnect;
      ImageView imgDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (imgDisconnect == null) {
        break missingId;
      }

      id = R.id.imgRssi;
      ImageView imgRssi = ViewBindings.findChildViewById(rootView, id);
      if (imgRssi == null) {
        break missingId;
      }

      id = R.id.txtAddr;
      TextView txtAddr = ViewBindings.findChildViewById(rootView, id);
      if (txtAddr == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // The cast assumes the layout root is a TableLayout and throws ClassCastException otherwise.
      return new TableLayoutConnectBinding((TableLayout) rootView, actionOverflow, barConnected,
          imgDev, imgDisconnect, imgRssi, txtAddr, txtName);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
