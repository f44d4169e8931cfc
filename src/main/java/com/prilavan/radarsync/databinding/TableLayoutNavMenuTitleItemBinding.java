/*
 * Binds table_layout_nav_menu_title_item, a layout whose root is itself a single TextView. bind
 * does no child lookup: the root is exposed both as getRoot and as drawerItemName, so the two
 * refer to the same view.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavan.radarsync.R;

public final class TableLayoutNavMenuTitleItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView drawerItemName;

  private TableLayoutNavMenuTitleItemBinding(@NonNull TextView rootView,
      @NonNull TextView drawerItemName) {
    this.rootView = rootView;
    this.drawerItemName = drawerItemName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TableLayoutNavMenuTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableLayoutNavMenuTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.table_layout_nav_menu_title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableLayoutNavMenuTitleItemBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException labelled rootView, instead of producing a
    // binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a TextView throws ClassCastException at this cast.
    TextView drawerItemName = (TextView) rootView;

    return new TableLayoutNavMenuTitleItemBinding((TextView) rootView, drawerItemName);
  }
}
