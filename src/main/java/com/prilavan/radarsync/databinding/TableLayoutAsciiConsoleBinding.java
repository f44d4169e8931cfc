/*
 * Binds one row layout, table_layout_ascii_console, whose root is a TableLayout with a source
 * icon, a date text and a message text. inflate produces the view and passes it to bind. bind
 * finds the three children under the root and returns them together, or throws a
 * NullPointerException naming the first id not found.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class TableLayoutAsciiConsoleBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView imgSource;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtMessage;

  private TableLayoutAsciiConsoleBinding(@NonNull TableLayout rootView,
      @NonNull ImageView imgSource, @NonNull TextView txtDate, @NonNull TextView txtMessage) {
    this.rootView = rootView;
    this.imgSource = imgSource;
    this.txtDate = txtDate;
    this.txtMessage = txtMessage;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TableLayoutAsciiConsoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableLayoutAsciiConsoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the TableLayout root is what reaches bind. With
    // attachToParent true it is added afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.table_layout_ascii_console, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableLayoutAsciiConsoleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // The break leaves id holding the lookup that failed, e.g. txtDate when imgSource was found
    // but txtDate was not, and that id is turned into a name below.
    missingId: {
      id = R.id.imgSource;
      ImageView imgSource = ViewBindings.findChildViewById(rootView, id);
      if (imgSource == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is some other view type.
      return new TableLayoutAsciiConsoleBinding((TableLayout) rootView, imgSource, txtDate,
          txtMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
