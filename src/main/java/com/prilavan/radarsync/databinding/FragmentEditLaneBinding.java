/*
 * Gives typed access to the views of the fragment_edit_lane layout: two edit fields, a text label,
 * seven Button fields, a radio group with two radio buttons, and a RelativeLayout. The inflate
 * methods build the layout and pass its root to bind, and bind can also be applied to an existing
 * view. bind finds each view by ID, stops at the first absent one and throws with its resource
 * name, and otherwise hands all of them to the private constructor. The root is exposed through
 * getRoot as a LinearLayout.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

/**
 * Instances are immutable holders of view references: all fields are final and set once, and the
 * only way to get one is through the static inflate or bind methods.
 */
public final class FragmentEditLaneBinding implements ViewBinding {
  /**
   * bind casts its argument to LinearLayout, so a layout whose root has another type fails with a
   * ClassCastException after all child lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button decEndButton;

  @NonNull
  public final Button decStartButton;

  @NonNull
  public final RelativeLayout directionLayout;

  @NonNull
  public final RadioGroup directionRadioGroup;

  @NonNull
  public final Button incEndButton;

  @NonNull
  public final Button incStartButton;

  @NonNull
  public final EditText laneEndEditText;

  @NonNull
  public final EditText laneStartEditText;

  @NonNull
  public final TextView laneWidthTextView;

  @NonNull
  public final RadioButton leftRadioButton;

  @NonNull
  public final Button removeButton;

  @NonNull
  public final RadioButton rightRadioButton;

  @NonNull
  public final Button setButton;

  /**
   * Private so that construction happens only in bind, after every lookup returned a non-null
   * view.
   */
  private FragmentEditLaneBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull Button decEndButton, @NonNull Button decStartButton,
      @NonNull RelativeLayout directionLayout, @NonNull RadioGroup directionRadioGroup,
      @NonNull Button incEndButton, @NonNull Button incStartButton,
      @NonNull EditText laneEndEditText, @NonNull EditText laneStartEditText,
      @NonNull TextView laneWidthTextView, @NonNull RadioButton leftRadioButton,
      @NonNull Button removeButton, @NonNull RadioButton rightRadioButton,
      @NonNull Button setButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.decEndButton = decEndButton;
    this.decStartButton = decStartButton;
    this.directionLayout = directionLayout;
    this.directionRadioGroup = directionRadioGroup;
    this.incEndButton = incEndButton;
    this.incStartButton = incStartButton;
    this.laneEndEditText = laneEndEditText;
    this.laneStartEditText = laneStartEditText;
    this.laneWidthTextView = laneWidthTextView;
    this.leftRadioButton = leftRadioButton;
    this.removeButton = removeButton;
    this.rightRadioButton = rightRadioButton;
    this.setButton = setButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root's layout parameters are not resolved against a container, and the root
   * is left unattached.
   */
  @NonNull
  public static FragmentEditLaneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditLaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root, not the parent; the parent is
    // still passed so matching layout parameters are generated.
    View root = inflater.inflate(R.layout.fragment_edit_lane, parent, false);
    // A true flag with a null parent cannot work here, since the root is added to the parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on a view inflated elsewhere; it does no inflation and either returns a complete
   * binding or throws for the first missing view.
   */
  @NonNull
  public static FragmentEditLaneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it naming the failed ID; with both
      // cancelButton and setButton missing, cancelButton is the one reported because it is looked
      // up first.
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.decEndButton;
      Button decEndButton = ViewBindings.findChildViewById(rootView, id);
      if (decEndButton == null) {
        break missingId;
      }

      id = R.id.decStartButton;
      Button decStartButton = ViewBindings.findChildViewById(rootView, id);
      if (decStartButton == null) {
        break missingId;
      }

      id = R.id.directionLayout;
      RelativeLayout directionLayout = ViewBindings.findChildViewById(rootView, id);
      if (directionLayout == null) {
        break missingId;
      }

      id = R.id.directionRadioGroup;
      RadioGroup directionRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (directionRadioGroup == null) {
        break missingId;
      }

      id = R.id.incEndButton;
      Button incEndButton = ViewBindings.findChildViewById(rootView, id);
      if (incEndButton == null) {
        break missingId;
      }

      id = R.id.incStartButton;
      Button incStartButton = ViewBindings.findChildViewById(rootView, id);
      if (incStartButton == null) {
        break missingId;
      }

      id = R.id.laneEndEditText;
      EditText laneEndEditText = ViewBindings.findChildViewById(rootView, id);
      if (laneEndEditText == null) {
        break missingId;
      }

      id = R.id.laneStartEditText;
      EditText laneStartEditText = ViewBindings.findChildViewById(rootView, id);
      if (laneStartEditText == null) {
        break missingId;
      }

      id = R.id.laneWidthTextView;
      TextView laneWidthTextView = ViewBindings.findChildViewById(rootView, id);
      if (laneWidthTextView == null) {
        break missingId;
      }

      id = R.id.leftRadioButton;
      RadioButton leftRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (leftRadioButton == null) {
        break missingId;
      }

      id = R.id.removeButton;
      Button removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.rightRadioButton;
      RadioButton rightRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (rightRadioButton == null) {
        break missingId;
      }

      id = R.id.setButton;
      Button setButton = ViewBindings.findChildViewById(rootView, id);
      if (setButton == null) {
        break missingId;
      }

      // Reached only when all lookups succeed; this cast is the only check that the root is a
      // LinearLayout.
      return new FragmentEditLaneBinding((LinearLayout) rootView, cancelButton, decEndButton,
          decStartButton, directionLayout, directionRadioGroup, incEndButton, incStartButton,
          laneEndEditText, laneStartEditText, laneWidthTextView, leftRadioButton, removeButton,
          rightRadioButton, setButton);
    }
    // Converts the numeric ID to a name of the form package:id/entry, so the thrown message
    // identifies the missing layout entry rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
