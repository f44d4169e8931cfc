/*
 * Wraps the inflated step-two wizard layout and hands its views to callers as typed public fields.
 * Both inflate overloads end in bind, which runs the id lookups in a fixed order and stops at the
 * first of the six required views that is absent, turning that id into a NullPointerException that
 * carries its resource name. The other views are looked up the same way but may come back null, so
 * callers must check every @Nullable field before use. The root is kept as a plain View with no
 * cast, so any root type is accepted.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class FragmentSpeedlaneWizardStep2Binding implements ViewBinding {
  /**
   * Root of the bound hierarchy. getRoot returns it unchanged, and it is never cast, unlike the
   * LinearLayout roots of the step-three and step-four bindings.
   */
  @NonNull
  private final View rootView;

  /**
   * Required: bind throws if this id is missing, so the field is non-null for the life of the
   * binding.
   */
  @NonNull
  public final Button backButton;

  /**
   * Optional lookup result, null when the inflated layout has no view with this id, so check it
   * before loading content into it.
   */
  @Nullable
  public final WebView cameraWebView;

  @NonNull
  public final Button cancelButton;

  @Nullable
  public final ConstraintLayout clBottomController;

  @Nullable
  public final ConstraintLayout clImageContainer;

  @Nullable
  public final ConstraintLayout clLevel;

  @Nullable
  public final ConstraintLayout clProgress;

  @Nullable
  public final ConstraintLayout clTilt;

  @Nullable
  public final ConstraintLayout constraintLayout;

  /**
   * Required, although typed only as View, so callers must cast it themselves to reach any
   * text-specific methods.
   */
  @NonNull
  public final View gyroLevelTextView;

  @NonNull
  public final View gyroTiltTextView;

  /**
   * Required and typed as plain View, so bind checks only that a view with this id is present, not
   * what widget class it is.
   */
  @NonNull
  public final View imageView;

  @Nullable
  public final AppCompatImageView ivGifPreview;

  @Nullable
  public final AppCompatImageView ivWarning;

  @Nullable
  public final ImageView loadingView;

  @NonNull
  public final Button nextButton;

  @Nullable
  public final CheckBox parallelCheckBox;

  @Nullable
  public final CheckBox plusCheckBox;

  @Nullable
  public final ProgressBar progressBar;

  @Nullable
  public final TextView progressTextView;

  /**
   * A second progress bar, separate from progressBar. Both are optional and may each be null
   * independently.
   */
  @Nullable
  public final ProgressBar snapshotProgressBar;

  @Nullable
  public final AppCompatTextView tvDegreeSymbol;

  @Nullable
  public final AppCompatTextView tvGifPreviewDescription;

  @Nullable
  public final AppCompatTextView tvGifPreviewTitle;

  @Nullable
  public final TextView tvImageProgress;

  @Nullable
  public final AppCompatTextView tvLevel;

  @Nullable
  public final AppCompatTextView tvSetupDescription;

  @Nullable
  public final AppCompatTextView tvTilt;

  @Nullable
  public final CheckBox visibleCheckBox;

  @Nullable
  public final View vwHorizontalDividerLine;

  @Nullable
  public final View vwVerticalDividerLine;

  private FragmentSpeedlaneWizardStep2Binding(@NonNull View rootView, @NonNull Button backButton,
      @Nullable WebView cameraWebView, @NonNull Button cancelButton,
      @Nullable ConstraintLayout clBottomController, @Nullable ConstraintLayout clImageContainer,
      @Nullable ConstraintLayout clLevel, @Nullable ConstraintLayout clProgress,
      @Nullable ConstraintLayout clTilt, @Nullable ConstraintLayout constraintLayout,
      @NonNull View gyroLevelTextView, @NonNull View gyroTiltTextView, @NonNull View imageView,
      @Nullable AppCompatImageView ivGifPreview, @Nullable AppCompatImageView ivWarning,
      @Nullable ImageView loadingView, @NonNull Button nextButton,
      @Nullable CheckBox parallelCheckBox, @Nullable CheckBox plusCheckBox,
      @Nullable ProgressBar progressBar, @Nullable TextView progressTextView,
      @Nullable ProgressBar snapshotProgressBar, @Nullable AppCompatTextView tvDegreeSymbol,
      @Nullable AppCompatTextView tvGifPreviewDescription,
      @Nullable AppCompatTextView tvGifPreviewTitle, @Nullable TextView tvImageProgress,
      @Nullable AppCompatTextView tvLevel, @Nullable AppCompatTextView tvSetupDescription,
      @Nullable AppCompatTextView tvTilt, @Nullable CheckBox visibleCheckBox,
      @Nullable View vwHorizontalDividerLine, @Nullable View vwVerticalDividerLine) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cameraWebView = cameraWebView;
    this.cancelButton = cancelButton;
    this.clBottomController = clBottomController;
    this.clImageContainer = clImageContainer;
    this.clLevel = clLevel;
    this.clProgress = clProgress;
    this.clTilt = clTilt;
    this.constraintLayout = constraintLayout;
    this.gyroLevelTextView = gyroLevelTextView;
    this.gyroTiltTextView = gyroTiltTextView;
    this.imageView = imageView;
    this.ivGifPreview = ivGifPreview;
    this.ivWarning = ivWarning;
    this.loadingView = loadingView;
    this.nextButton = nextButton;
    this.parallelCheckBox = parallelCheckBox;
    this.plusCheckBox = plusCheckBox;
    this.progressBar = progressBar;
    this.progressTextView = progressTextView;
    this.snapshotProgressBar = snapshotProgressBar;
    this.tvDegreeSymbol = tvDegreeSymbol;
    this.tvGifPreviewDescription = tvGifPreviewDescription;
    this.tvGifPreviewTitle = tvGifPreviewTitle;
    this.tvImageProgress = tvImageProgress;
    this.tvLevel = tvLevel;
    this.tvSetupDescription = tvSetupDescription;
    this.tvTilt = tvTilt;
    this.visibleCheckBox = visibleCheckBox;
    this.vwHorizontalDividerLine = vwHorizontalDividerLine;
    this.vwVerticalDividerLine = vwVerticalDividerLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpeedlaneWizardStep2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeedlaneWizardStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attach, so the inflater uses parent only to create LayoutParams.
    // Attaching is done separately below so that the returned root is the inflated view itself and
    // not the parent.
    View root = inflater.inflate(R.layout.fragment_speedlane_wizard_step2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so a missing required view throws only once the root is
    // already inside the parent.
    return bind(root);
  }

  /**
   * Works on any view tree whose ids match, not only one from inflate. Every lookup searches below
   * rootView, and the result holds references to those exact view instances.
   */
  @NonNull
  public static FragmentSpeedlaneWizardStep2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing;
    // views absent from some layout variants are allowed to be null.
    int id;
    missingId: {
      // Required lookups are checked in source order: backButton, cancelButton, gyroLevelTextView,
      // gyroTiltTextView, imageView, nextButton. Only the first missing one is reported, even if
      // several are absent.
      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // id is still overwritten for optional views, but it is read only after a break, and every
      // required check reassigns it first, so at that point it always holds a required view's id.
      id = R.id.cameraWebView;
      WebView cameraWebView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cl_bottom_controller;
      ConstraintLayout clBottomController = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cl_image_container;
      ConstraintLayout clImageContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cl_level;
      ConstraintLayout clLevel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cl_progress;
      ConstraintLayout clProgress = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cl_tilt;
      ConstraintLayout clTilt = ViewBindings.findChildViewById(rootView, id);

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);

      // Example: if backButton and cancelButton resolve but this lookup returns null, id still
      // equals R.id.gyroLevelTextView when the break fires, and the thrown message names that
      // view.
      id = R.id.gyroLevelTextView;
      View gyroLevelTextView = ViewBindings.findChildViewById(rootView, id);
      if (gyroLevelTextView == null) {
        break missingId;
      }

      id = R.id.gyroTiltTextView;
      View gyroTiltTextView = ViewBindings.findChildViewById(rootView, id);
      if (gyroTiltTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      View imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_gifPreview;
      AppCompatImageView ivGifPreview = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_warning;
      AppCompatImageView ivWarning = ViewBindings.findChildViewById(rootView, id);

      id = R.id.loadingView;
      ImageView loadingView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.parallelCheckBox;
      CheckBox parallelCheckBox = ViewBindings.findChildViewById(rootView, id);

      id = R.id.plusCheckBox;
      CheckBox plusCheckBox = ViewBindings.findChildViewById(rootView, id);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.progressTextView;
      TextView progressTextView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.snapshotProgressBar;
      ProgressBar snapshotProgressBar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_degree_symbol;
      AppCompatTextView tvDegreeSymbol = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_gifPreview_description;
      AppCompatTextView tvGifPreviewDescription = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_gif_preview_title;
      AppCompatTextView tvGifPreviewTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_image_progress;
      TextView tvImageProgress = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_level;
      AppCompatTextView tvLevel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_setup_description;
      AppCompatTextView tvSetupDescription = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_tilt;
      AppCompatTextView tvTilt = ViewBindings.findChildViewById(rootView, id);

      id = R.id.visibleCheckBox;
      CheckBox visibleCheckBox = ViewBindings.findChildViewById(rootView, id);

      id = R.id.vw_horizontal_divider_line;
      View vwHorizontalDividerLine = ViewBindings.findChildViewById(rootView, id);

      id = R.id.vw_vertical_divider_line;
      View vwVerticalDividerLine = ViewBindings.findChildViewById(rootView, id);

      // Reached only when all six required lookups succeeded. The optional arguments are passed
      // through as found, null included.
      return new FragmentSpeedlaneWizardStep2Binding(rootView, backButton, cameraWebView,
          cancelButton, clBottomController, clImageContainer, clLevel, clProgress, clTilt,
          constraintLayout, gyroLevelTextView, gyroTiltTextView, imageView, ivGifPreview, ivWarning,
          loadingView, nextButton, parallelCheckBox, plusCheckBox, progressBar, progressTextView,
          snapshotProgressBar, tvDegreeSymbol, tvGifPreviewDescription, tvGifPreviewTitle,
          tvImageProgress, tvLevel, tvSetupDescription, tvTilt, visibleCheckBox,
          vwHorizontalDividerLine, vwVerticalDividerLine);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message is
    // readable, resolving it against rootView's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means a layout lacking a required id fails at bind
    // time rather than at the first field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
