/*
 * Binds the program_firmware_view layout, whose root is a LinearLayout, to typed fields for its
 * two buttons, two of its text views plus statusTextView, its progress bar and the nested
 * programRunning layout. The inflate methods build the tree and pass its root to bind. bind looks
 * up the seven children by ID and hands them to the private constructor. Any missing ID makes bind
 * throw NullPointerException carrying that ID's resource name, so every field of a returned
 * binding is non-null.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class ProgramFirmwareViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView bootloaderTextView;

  @NonNull
  public final TextView filenameTextView;

  /**
   * A nested LinearLayout found by ID below the root, so it is a separate group from the root that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout programRunning;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button selectButton;

  @NonNull
  public final TextView statusTextView;

  private ProgramFirmwareViewBinding(@NonNull LinearLayout rootView, @NonNull Button actionButton,
      @NonNull TextView bootloaderTextView, @NonNull TextView filenameTextView,
      @NonNull LinearLayout programRunning, @NonNull ProgressBar progressBar,
      @NonNull Button selectButton, @NonNull TextView statusTextView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.bootloaderTextView = bootloaderTextView;
    this.filenameTextView = filenameTextView;
    this.programRunning = programRunning;
    this.progressBar = progressBar;
    this.selectButton = selectButton;
    this.statusTextView = statusTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramFirmwareViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since a true flag calls parent.addView.
   */
  @NonNull
  public static ProgramFirmwareViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but never attached by the inflater, so inflate returns
    // this layout's root rather than parent; attaching, if asked, happens on the next lines.
    View root = inflater.inflate(R.layout.program_firmware_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramFirmwareViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID last looked up, so a break lands below with the one that failed.
    // Lookups run in alphabetical order of ID name, which decides which ID is reported when
    // several are missing.
    missingId: {
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.bootloaderTextView;
      TextView bootloaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (bootloaderTextView == null) {
        break missingId;
      }

      id = R.id.filenameTextView;
      TextView filenameTextView = ViewBindings.findChildViewById(rootView, id);
      if (filenameTextView == null) {
        break missingId;
      }

      id = R.id.programRunning;
      LinearLayout programRunning = ViewBindings.findChildViewById(rootView, id);
      if (programRunning == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.selectButton;
      Button selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here; a layout whose root is another type passes
      // every lookup and then throws ClassCastException.
      return new ProgramFirmwareViewBinding((LinearLayout) rootView, actionButton,
          bootloaderTextView, filenameTextView, programRunning, progressBar, selectButton,
          statusTextView);
    }
    // For example, a layout lacking statusTextView fails on the last lookup, and the message ends
    // in id/statusTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
