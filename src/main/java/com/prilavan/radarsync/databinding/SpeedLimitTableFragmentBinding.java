/*
 * Binds the speed_limit_table_fragment layout: a ConstraintLayout root holding a close ImageView
 * and a RecyclerView. Both inflate overloads inflate and then delegate to bind. bind resolves the
 * two children by id and either returns a fully populated binding or throws a NullPointerException
 * with the resource name of the absent view.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class SpeedLimitTableFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btCloseTable;

  @NonNull
  public final RecyclerView rv;

  private SpeedLimitTableFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btCloseTable, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.btCloseTable = btCloseTable;
    this.rv = rv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeedLimitTableFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeedLimitTableFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the inflated root rather than the parent. Attaching
    // happens below only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.speed_limit_table_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeedLimitTableFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // bt_close_table is checked before rv, so if both are absent the message names bt_close_table.
    missingId: {
      id = R.id.bt_close_table;
      ImageView btCloseTable = ViewBindings.findChildViewById(rootView, id);
      if (btCloseTable == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the root is not a ConstraintLayout.
      return new SpeedLimitTableFragmentBinding((ConstraintLayout) rootView, btCloseTable, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
