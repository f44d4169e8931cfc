/*
 * Binds the device_files_card layout, whose CardView root holds a checkbox, three TextViews and a
 * LinearLayout, each found by id. Both inflate overloads inflate the card and pass it to bind,
 * which stops at the first missing view and throws with its resource name. The root is also
 * exposed as the public cardView field, so cardView and getRoot() return the same object.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class DeviceFilesCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CheckBox fileCheckbox;

  @NonNull
  public final TextView fileSizeTextView;

  @NonNull
  public final TextView fileTimestampTextView;

  @NonNull
  public final TextView filenameTextView;

  @NonNull
  public final LinearLayout rlInner;

  private DeviceFilesCardBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull CheckBox fileCheckbox, @NonNull TextView fileSizeTextView,
      @NonNull TextView fileTimestampTextView, @NonNull TextView filenameTextView,
      @NonNull LinearLayout rlInner) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.fileCheckbox = fileCheckbox;
    this.fileSizeTextView = fileSizeTextView;
    this.fileTimestampTextView = fileTimestampTextView;
    this.filenameTextView = filenameTextView;
    this.rlInner = rlInner;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceFilesCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceFilesCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps the card, not the parent, as the value bind
    // receives; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.device_files_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceFilesCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // cardView is the root cast, not a lookup, so it cannot trigger the missing-id path; a root
      // that is not a CardView throws ClassCastException before any lookup runs.
      CardView cardView = (CardView) rootView;

      // From here on, each id is stored before its lookup so that after a break id still names the
      // absent view; for example, if file_size_text_view is missing, the checkbox has already been
      // found, the three later lookups are skipped and the message names file_size_text_view.
      id = R.id.file_checkbox;
      CheckBox fileCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (fileCheckbox == null) {
        break missingId;
      }

      id = R.id.file_size_text_view;
      TextView fileSizeTextView = ViewBindings.findChildViewById(rootView, id);
      if (fileSizeTextView == null) {
        break missingId;
      }

      id = R.id.file_timestamp_text_view;
      TextView fileTimestampTextView = ViewBindings.findChildViewById(rootView, id);
      if (fileTimestampTextView == null) {
        break missingId;
      }

      id = R.id.filename_text_view;
      TextView filenameTextView = ViewBindings.findChildViewById(rootView, id);
      if (filenameTextView == null) {
        break missingId;
      }

      id = R.id.rlInner;
      LinearLayout rlInner = ViewBindings.findChildViewById(rootView, id);
      if (rlInner == null) {
        break missingId;
      }

      return new DeviceFilesCardBinding((CardView) rootView, cardView, fileCheckbox,
          fileSizeTextView, fileTimestampTextView, filenameTextView, rlInner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
