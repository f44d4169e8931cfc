/*
 * Binds table_layout_speed_item, a TableLayout root with a single speed TextView. inflate produces
 * the view and bind finds txtSpeed under it, throwing a NullPointerException with the resource
 * name if it is absent.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class TableLayoutSpeedItemBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TextView txtSpeed;

  private TableLayoutSpeedItemBinding(@NonNull TableLayout rootView, @NonNull TextView txtSpeed) {
    this.rootView = rootView;
    this.txtSpeed = txtSpeed;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TableLayoutSpeedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableLayoutSpeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind gets the TableLayout root. attachToParent true adds it to
    // parent afterwards and needs parent to be non-null.
    View root = inflater.inflate(R.layout.table_layout_speed_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableLayoutSpeedItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // With a single lookup, the only id the error can ever name is txtSpeed.
    missingId: {
      id = R.id.txtSpeed;
      TextView txtSpeed = ViewBindings.findChildViewById(rootView, id);
      if (txtSpeed == null) {
        break missingId;
      }

      // A root of any type other than TableLayout throws ClassCastException here.
      return new TableLayoutSpeedItemBinding((TableLayout) rootView, txtSpeed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
