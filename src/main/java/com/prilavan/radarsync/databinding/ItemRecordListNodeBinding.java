/*
 * Gives typed access to the item_record_list_node layout: a CardView root holding a checkbox, an
 * icon image and three text views. inflate builds the tree from the layout resource and passes it
 * to bind. bind finds each of the five children by id and returns the holder only if all of them
 * exist. A missing child ends binding with a NullPointerException that names its resource.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class ItemRecordListNodeBinding implements ViewBinding {
  /**
   * The root is a CardView, so getRoot returns that type and bind casts to it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CheckBox cbSelection;

  @NonNull
  public final ImageView ivCalendar;

  @NonNull
  public final TextView tvCoordinates;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvStartTime;

  private ItemRecordListNodeBinding(@NonNull CardView rootView, @NonNull CheckBox cbSelection,
      @NonNull ImageView ivCalendar, @NonNull TextView tvCoordinates, @NonNull TextView tvDuration,
      @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.cbSelection = cbSelection;
    this.ivCalendar = ivCalendar;
    this.tvCoordinates = tvCoordinates;
    this.tvDuration = tvDuration;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordListNodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordListNodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is always false. Attaching depends only on
    // attachToParent below, which needs a non-null parent when it is true.
    View root = inflater.inflate(R.layout.item_record_list_node, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordListNodeBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id that was not found.
    int id;
    // Five lookups run in the order cb_selection, iv_calendar, tvCoordinates, tv_duration,
    // tv_start_time. If tv_duration is missing, the first three succeed, id is left as
    // R.id.tv_duration, and tv_start_time is never checked.
    missingId: {
      id = R.id.cb_selection;
      CheckBox cbSelection = ViewBindings.findChildViewById(rootView, id);
      if (cbSelection == null) {
        break missingId;
      }

      id = R.id.iv_calendar;
      ImageView ivCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendar == null) {
        break missingId;
      }

      id = R.id.tvCoordinates;
      TextView tvCoordinates = ViewBindings.findChildViewById(rootView, id);
      if (tvCoordinates == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // Runs only after all five children were found. A root of any type other than CardView
      // throws ClassCastException at this cast.
      return new ItemRecordListNodeBinding((CardView) rootView, cbSelection, ivCalendar,
          tvCoordinates, tvDuration, tvStartTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
