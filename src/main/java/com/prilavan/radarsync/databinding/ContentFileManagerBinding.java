/*
 * Binds the content_file_manager layout, a NestedScrollView root holding one RecyclerView. inflate
 * builds the tree and may attach it. bind then finds the recycler view or throws a
 * NullPointerException naming its id.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

/**
 * Use the static factory methods to inflate views.
 */
public final class ContentFileManagerBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView deviceRecyclerView;

  private ContentFileManagerBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView deviceRecyclerView) {
    this.rootView = rootView;
    this.deviceRecyclerView = deviceRecyclerView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentFileManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentFileManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_file_manager, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws here. The root is added before bind checks its
      // child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentFileManagerBinding bind(@NonNull View rootView) {
    // Returned as a plain View, then checked for null before any cast.
    View deviceRecyclerView = ViewBindings.findChildViewById(rootView, R.id.device_recycler_view);
    if (deviceRecyclerView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.device_recycler_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Both casts trust the layout: a root that is not a NestedScrollView, or a child with this id
    // that is not a RecyclerView, throws ClassCastException.
    return new ContentFileManagerBinding((NestedScrollView) rootView,
        (RecyclerView) deviceRecyclerView);
  }
}
