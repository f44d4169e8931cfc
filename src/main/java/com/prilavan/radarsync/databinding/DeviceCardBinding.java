/*
 * Binds the device_card layout: a CardView root holding three TextViews and one ImageView, each
 * found by id and stored in a final field. inflate creates the card and passes its root to bind,
 * and bind can also be called directly on an inflated card. Lookups run in field order and stop at
 * the first absent view, whose resource name goes into the thrown NullPointerException.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class DeviceCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView deviceAddressText;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final TextView deviceNameOrAliasText;

  @NonNull
  public final TextView downloadsFoundText;

  private DeviceCardBinding(@NonNull CardView rootView, @NonNull TextView deviceAddressText,
      @NonNull ImageView deviceImage, @NonNull TextView deviceNameOrAliasText,
      @NonNull TextView downloadsFoundText) {
    this.rootView = rootView;
    this.deviceAddressText = deviceAddressText;
    this.deviceImage = deviceImage;
    this.deviceNameOrAliasText = deviceNameOrAliasText;
    this.downloadsFoundText = downloadsFoundText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; the card stays detached unless attachToParent is
    // true, and then parent must not be null.
    View root = inflater.inflate(R.layout.device_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceCardBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress so that the code after the block can name the missing view;
    // a break skips every later lookup.
    missingId: {
      id = R.id.device_address_text;
      TextView deviceAddressText = ViewBindings.findChildViewById(rootView, id);
      if (deviceAddressText == null) {
        break missingId;
      }

      id = R.id.device_image;
      ImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.device_name_or_alias_text;
      TextView deviceNameOrAliasText = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameOrAliasText == null) {
        break missingId;
      }

      id = R.id.downloads_found_text;
      TextView downloadsFoundText = ViewBindings.findChildViewById(rootView, id);
      if (downloadsFoundText == null) {
        break missingId;
      }

      // Reached when all four lookups succeed; the root must be a CardView or the cast throws
      // ClassCastException.
      return new DeviceCardBinding((CardView) rootView, deviceAddressText, deviceImage,
          deviceNameOrAliasText, downloadsFoundText);
    }
    // getResourceName gives the qualified package:type/entry name of the id, which tells the
    // reader which layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
