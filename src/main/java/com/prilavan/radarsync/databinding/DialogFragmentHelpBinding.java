/*
 * Binds the dialog_fragment_help layout: a ConstraintLayout root with an image, four TextViews, a
 * ConstraintLayout container and two included layouts. bind finds each view by id in field order.
 * For each included layout it wraps the found view in that layout's own binding class by calling
 * its bind, so this binding exposes nested bindings rather than raw views. A missing id stops the
 * lookups and raises a NullPointerException naming that id, while failures inside the nested bind
 * calls come from those classes.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class DialogFragmentHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvCallTechSupport;

  @NonNull
  public final TextView tvEmailSupport;

  @NonNull
  public final TextView tvHelpTitle;

  @NonNull
  public final ConstraintLayout userManualLinkContainerView;

  /**
   * Binding for the view found at user_manual_while_connected, built by
   * ContainerUserManualWhileConnectedBinding.bind; that include's views are reached through this
   * object.
   */
  @NonNull
  public final ContainerUserManualWhileConnectedBinding userManualWhileConnected;

  /**
   * Wraps the view found at user_manual_while_not_connected with ContainerUserManualsBinding, so
   * the field name and its type name differ.
   */
  @NonNull
  public final ContainerUserManualsBinding userManualWhileNotConnected;

  private DialogFragmentHelpBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLogo,
      @NonNull TextView tvAppName, @NonNull TextView tvCallTechSupport,
      @NonNull TextView tvEmailSupport, @NonNull TextView tvHelpTitle,
      @NonNull ConstraintLayout userManualLinkContainerView,
      @NonNull ContainerUserManualWhileConnectedBinding userManualWhileConnected,
      @NonNull ContainerUserManualsBinding userManualWhileNotConnected) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.tvAppName = tvAppName;
    this.tvCallTechSupport = tvCallTechSupport;
    this.tvEmailSupport = tvEmailSupport;
    this.tvHelpTitle = tvHelpTitle;
    this.userManualLinkContainerView = userManualLinkContainerView;
    this.userManualWhileConnected = userManualWhileConnected;
    this.userManualWhileNotConnected = userManualWhileNotConnected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the dialog root is what bind receives; attaching is a
    // separate step and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentHelpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_call_tech_support;
      TextView tvCallTechSupport = ViewBindings.findChildViewById(rootView, id);
      if (tvCallTechSupport == null) {
        break missingId;
      }

      id = R.id.tv_email_support;
      TextView tvEmailSupport = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailSupport == null) {
        break missingId;
      }

      id = R.id.tv_help_title;
      TextView tvHelpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpTitle == null) {
        break missingId;
      }

      id = R.id.user_manual_link_container_view;
      ConstraintLayout userManualLinkContainerView = ViewBindings.findChildViewById(rootView, id);
      if (userManualLinkContainerView == null) {
        break missingId;
      }

      // The include's root is found by the include id and checked for null before it is handed to
      // the nested bind, so a missing include reports this id instead of failing inside the nested
      // class.
      id = R.id.user_manual_while_connected;
      View userManualWhileConnected = ViewBindings.findChildViewById(rootView, id);
      if (userManualWhileConnected == null) {
        break missingId;
      }
      ContainerUserManualWhileConnectedBinding binding_userManualWhileConnected = ContainerUserManualWhileConnectedBinding.bind(userManualWhileConnected);

      // The second include follows the same pattern; if the first nested bind throws, this lookup
      // never runs.
      id = R.id.user_manual_while_not_connected;
      View userManualWhileNotConnected = ViewBindings.findChildViewById(rootView, id);
      if (userManualWhileNotConnected == null) {
        break missingId;
      }
      ContainerUserManualsBinding binding_userManualWhileNotConnected = ContainerUserManualsBinding.bind(userManualWhileNotConnected);

      return new DialogFragmentHelpBinding((ConstraintLayout) rootView, ivLogo, tvAppName,
          tvCallTechSupport, tvEmailSupport, tvHelpTitle, userManualLinkContainerView,
          binding_userManualWhileConnected, binding_userManualWhileNotConnected);
    }
    // id holds the last id assigned before the break. The nested bind calls cannot change this
    // local, and any exception they throw propagates directly without reaching this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
