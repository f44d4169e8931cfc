/*
 * Holds typed references to the lane mapping screen's views: the root ConstraintLayout, a next
 * button, a table container, eight NumberPickers, seven TextViews and six plain Views. Callers get
 * an instance from inflate, which loads R.layout.activity_lane_mapping and hands the result to
 * bind, or call bind directly on a view tree they already have. bind looks up every required ID
 * before building the object, so every public field of a returned instance is non-null, and a tree
 * lacking any of them produces a NullPointerException instead.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

/**
 * Instances never change after construction, because every field is final and set once by the
 * private constructor, which only bind calls.
 */
public final class ActivityLaneMappingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btNext;

  @NonNull
  public final ConstraintLayout clTable;

  /**
   * The unsuffixed pickers and those ending in 2 form two parallel sets, alongside pkName1 and
   * pkName2; nothing in this class ties a picker to a lane row beyond its name.
   */
  @NonNull
  public final NumberPicker pkChannel;

  @NonNull
  public final NumberPicker pkChannel2;

  @NonNull
  public final NumberPicker pkDirection;

  @NonNull
  public final NumberPicker pkDirection2;

  @NonNull
  public final NumberPicker pkLanePosition;

  @NonNull
  public final NumberPicker pkLanePosition2;

  @NonNull
  public final NumberPicker pkName1;

  @NonNull
  public final NumberPicker pkName2;

  @NonNull
  public final TextView tvChannelHeader;

  @NonNull
  public final TextView tvDirectionHeader;

  @NonNull
  public final TextView tvLane1;

  @NonNull
  public final TextView tvLane2;

  @NonNull
  public final TextView tvLaneHeader;

  @NonNull
  public final TextView tvLanePositionHeader;

  @NonNull
  public final TextView tvNameHeader;

  /**
   * These six are bound only by ID and typed as plain View, so any widget class in the layout
   * satisfies them.
   */
  @NonNull
  public final View vwFirstLine;

  @NonNull
  public final View vwFourthLine;

  @NonNull
  public final View vwHeaderLine;

  @NonNull
  public final View vwRowDivider;

  @NonNull
  public final View vwSecondLine;

  @NonNull
  public final View vwThirdLine;

  /**
   * Private, so the only way to get an instance is through bind after each argument has been
   * checked for null.
   */
  private ActivityLaneMappingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btNext, @NonNull ConstraintLayout clTable,
      @NonNull NumberPicker pkChannel, @NonNull NumberPicker pkChannel2,
      @NonNull NumberPicker pkDirection, @NonNull NumberPicker pkDirection2,
      @NonNull NumberPicker pkLanePosition, @NonNull NumberPicker pkLanePosition2,
      @NonNull NumberPicker pkName1, @NonNull NumberPicker pkName2,
      @NonNull TextView tvChannelHeader, @NonNull TextView tvDirectionHeader,
      @NonNull TextView tvLane1, @NonNull TextView tvLane2, @NonNull TextView tvLaneHeader,
      @NonNull TextView tvLanePositionHeader, @NonNull TextView tvNameHeader,
      @NonNull View vwFirstLine, @NonNull View vwFourthLine, @NonNull View vwHeaderLine,
      @NonNull View vwRowDivider, @NonNull View vwSecondLine, @NonNull View vwThirdLine) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.clTable = clTable;
    this.pkChannel = pkChannel;
    this.pkChannel2 = pkChannel2;
    this.pkDirection = pkDirection;
    this.pkDirection2 = pkDirection2;
    this.pkLanePosition = pkLanePosition;
    this.pkLanePosition2 = pkLanePosition2;
    this.pkName1 = pkName1;
    this.pkName2 = pkName2;
    this.tvChannelHeader = tvChannelHeader;
    this.tvDirectionHeader = tvDirectionHeader;
    this.tvLane1 = tvLane1;
    this.tvLane2 = tvLane2;
    this.tvLaneHeader = tvLaneHeader;
    this.tvLanePositionHeader = tvLanePositionHeader;
    this.tvNameHeader = tvNameHeader;
    this.vwFirstLine = vwFirstLine;
    this.vwFourthLine = vwFourthLine;
    this.vwHeaderLine = vwHeaderLine;
    this.vwRowDivider = vwRowDivider;
    this.vwSecondLine = vwSecondLine;
    this.vwThirdLine = vwThirdLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaneMappingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes from the XML are not turned into
    // LayoutParams and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaneMappingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachment is wanted, so the returned view is the
    // inflated layout itself rather than parent; parent is still passed so the root's layout
    // attributes become LayoutParams of parent's type.
    View root = inflater.inflate(R.layout.activity_lane_mapping, parent, false);
    // Attachment is done by hand here, so attachToParent true requires a non-null parent, since
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so a layout missing a view is reported only once its root is
    // already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityLaneMappingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the ID that was not
      // found; if bt_next is found but cl_table is not, the block exits with id equal to
      // R.id.cl_table.
      id = R.id.bt_next;
      // The result is assigned through the generic return type of findChildViewById, so a view
      // with this ID but of another class fails with ClassCastException here rather than being
      // treated as missing.
      AppCompatButton btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.cl_table;
      ConstraintLayout clTable = ViewBindings.findChildViewById(rootView, id);
      if (clTable == null) {
        break missingId;
      }

      id = R.id.pk_channel;
      NumberPicker pkChannel = ViewBindings.findChildViewById(rootView, id);
      if (pkChannel == null) {
        break missingId;
      }

      id = R.id.pk_channel2;
      NumberPicker pkChannel2 = ViewBindings.findChildViewById(rootView, id);
      if (pkChannel2 == null) {
        break missingId;
      }

      id = R.id.pk_direction;
      NumberPicker pkDirection = ViewBindings.findChildViewById(rootView, id);
      if (pkDirection == null) {
        break missingId;
      }

      id = R.id.pk_direction2;
      NumberPicker pkDirection2 = ViewBindings.findChildViewById(rootView, id);
      if (pkDirection2 == null) {
        break missingId;
      }

      id = R.id.pk_lane_position;
      NumberPicker pkLanePosition = ViewBindings.findChildViewById(rootView, id);
      if (pkLanePosition == null) {
        break missingId;
      }

      id = R.id.pk_lane_position2;
      NumberPicker pkLanePosition2 = ViewBindings.findChildViewById(rootView, id);
      if (pkLanePosition2 == null) {
        break missingId;
      }

      id = R.id.pk_name1;
      NumberPicker pkName1 = ViewBindings.findChildViewById(rootView, id);
      if (pkName1 == null) {
        break missingId;
      }

      id = R.id.pk_name2;
      NumberPicker pkName2 = ViewBindings.findChildViewById(rootView, id);
      if (pkName2 == null) {
        break missingId;
      }

      id = R.id.tv_channel_header;
      TextView tvChannelHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelHeader == null) {
        break missingId;
      }

      id = R.id.tv_direction_header;
      TextView tvDirectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvDirectionHeader == null) {
        break missingId;
      }

      id = R.id.tv_lane1;
      TextView tvLane1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLane1 == null) {
        break missingId;
      }

      id = R.id.tv_lane2;
      TextView tvLane2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLane2 == null) {
        break missingId;
      }

      id = R.id.tv_lane_header;
      TextView tvLaneHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvLaneHeader == null) {
        break missingId;
      }

      id = R.id.tv_lane_position_header;
      TextView tvLanePositionHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvLanePositionHeader == null) {
        break missingId;
      }

      id = R.id.tv_name_header;
      TextView tvNameHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvNameHeader == null) {
        break missingId;
      }

      id = R.id.vw_first_line;
      View vwFirstLine = ViewBindings.findChildViewById(rootView, id);
      if (vwFirstLine == null) {
        break missingId;
      }

      id = R.id.vw_fourth_line;
      View vwFourthLine = ViewBindings.findChildViewById(rootView, id);
      if (vwFourthLine == null) {
        break missingId;
      }

      id = R.id.vw_header_line;
      View vwHeaderLine = ViewBindings.findChildViewById(rootView, id);
      if (vwHeaderLine == null) {
        break missingId;
      }

      id = R.id.vw_row_divider;
      View vwRowDivider = ViewBindings.findChildViewById(rootView, id);
      if (vwRowDivider == null) {
        break missingId;
      }

      id = R.id.vw_second_line;
      View vwSecondLine = ViewBindings.findChildViewById(rootView, id);
      if (vwSecondLine == null) {
        break missingId;
      }

      id = R.id.vw_third_line;
      View vwThirdLine = ViewBindings.findChildViewById(rootView, id);
      if (vwThirdLine == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; same-typed arguments, such as the eight
      // NumberPickers, could be swapped without a compile error, so their order must match the
      // constructor's.
      return new ActivityLaneMappingBinding((ConstraintLayout) rootView, btNext, clTable,
          pkChannel, pkChannel2, pkDirection, pkDirection2, pkLanePosition, pkLanePosition2,
          pkName1, pkName2, tvChannelHeader, tvDirectionHeader, tvLane1, tvLane2, tvLaneHeader,
          tvLanePositionHeader, tvNameHeader, vwFirstLine, vwFourthLine, vwHeaderLine,
          vwRowDivider, vwSecondLine, vwThirdLine);
    }
    // Reached only through a break; getResourceName turns the numeric id into a name of the form
    // package:type/entry, which for the case above ends in id/cl_table.
    String missingId = rootView.getResources().getResourceName(id);
    // Being unchecked, this exception propagates out of bind and both inflate overloads without
    // any throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
