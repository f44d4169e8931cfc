/*
 * Binds the content_device_files layout: a LinearLayout root with a RecyclerView and two
 * HRImageButton controls. Inflation flows through the three-argument inflate into bind. bind
 * resolves the children in order and either returns a holder or throws a NullPointerException
 * naming the first id it could not find.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.helpers.HRImageButton;

/**
 * Use the static factory methods to inflate views.
 */
public final class ContentDeviceFilesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HRImageButton deleteActionButton;

  @NonNull
  public final RecyclerView deviceFilesRecyclerView;

  @NonNull
  public final HRImageButton shareChooserButton;

  /**
   * Only bind constructs this, so all three fields are non-null.
   */
  private ContentDeviceFilesBinding(@NonNull LinearLayout rootView,
      @NonNull HRImageButton deleteActionButton, @NonNull RecyclerView deviceFilesRecyclerView,
      @NonNull HRImageButton shareChooserButton) {
    this.rootView = rootView;
    this.deleteActionButton = deleteActionButton;
    this.deviceFilesRecyclerView = deviceFilesRecyclerView;
    this.shareChooserButton = shareChooserButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentDeviceFilesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentDeviceFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the add can be made conditional below.
    View root = inflater.inflate(R.layout.content_device_files, parent, false);
    // Needs a non-null parent when true. The add comes before bind, so a failure in bind leaves
    // the root attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentDeviceFilesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error message.
    int id;
    missingId: {
      // The order is delete button, recycler view, share button. If the recycler view is missing,
      // id holds device_files_recycler_view when the block exits.
      id = R.id.deleteActionButton;
      HRImageButton deleteActionButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteActionButton == null) {
        break missingId;
      }

      id = R.id.device_files_recycler_view;
      RecyclerView deviceFilesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (deviceFilesRecyclerView == null) {
        break missingId;
      }

      id = R.id.shareChooserButton;
      HRImageButton shareChooserButton = ViewBindings.findChildViewById(rootView, id);
      if (shareChooserButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ContentDeviceFilesBinding((LinearLayout) rootView, deleteActionButton,
          deviceFilesRecyclerView, shareChooserButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
