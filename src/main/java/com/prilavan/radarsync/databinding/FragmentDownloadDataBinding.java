/*
 * Binds the views of the fragment_download_data layout to typed fields: eight text labels, a
 * progress bar, a RelativeLayout, a LinearLayout and three buttons of the HRImageButton type from
 * the helpers package. inflate creates the layout and forwards its root to bind, and bind can also
 * be called on a view inflated elsewhere. bind resolves each view by ID in field order and builds
 * the instance through the private constructor only when none is missing; otherwise it throws,
 * naming the first absent ID. The layout root must be a FrameLayout, which getRoot returns.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.helpers.HRImageButton;

/**
 * Does nothing beyond lookup and storage; the fields keep references to the views, so holding the
 * binding keeps that view hierarchy reachable.
 */
public final class FragmentDownloadDataBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * bind declares this local with the HRImageButton type, so the layout entry with this ID has to
   * be that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final HRImageButton downloadActionButton;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final RelativeLayout downloadStatusLayout;

  @NonNull
  public final TextView fileNameTextView;

  @NonNull
  public final TextView fileSizeTextView;

  @NonNull
  public final LinearLayout fileStatusLayout;

  @NonNull
  public final TextView flashModelTextView;

  @NonNull
  public final TextView numPagesTextView;

  @NonNull
  public final TextView pageCntTextView;

  @NonNull
  public final TextView pageSizeTextView;

  @NonNull
  public final TextView pagesDownloadedTextView;

  @NonNull
  public final TextView percentFullTextView;

  @NonNull
  public final HRImageButton shareChooserButton;

  @NonNull
  public final HRImageButton shareDefaultButton;

  /**
   * Only bind calls this, passing views it has already checked for null, in the same order as its
   * lookups.
   */
  private FragmentDownloadDataBinding(@NonNull FrameLayout rootView,
      @NonNull HRImageButton downloadActionButton, @NonNull ProgressBar downloadProgressBar,
      @NonNull RelativeLayout downloadStatusLayout, @NonNull TextView fileNameTextView,
      @NonNull TextView fileSizeTextView, @NonNull LinearLayout fileStatusLayout,
      @NonNull TextView flashModelTextView, @NonNull TextView numPagesTextView,
      @NonNull TextView pageCntTextView, @NonNull TextView pageSizeTextView,
      @NonNull TextView pagesDownloadedTextView, @NonNull TextView percentFullTextView,
      @NonNull HRImageButton shareChooserButton, @NonNull HRImageButton shareDefaultButton) {
    this.rootView = rootView;
    this.downloadActionButton = downloadActionButton;
    this.downloadProgressBar = downloadProgressBar;
    this.downloadStatusLayout = downloadStatusLayout;
    this.fileNameTextView = fileNameTextView;
    this.fileSizeTextView = fileSizeTextView;
    this.fileStatusLayout = fileStatusLayout;
    this.flashModelTextView = flashModelTextView;
    this.numPagesTextView = numPagesTextView;
    this.pageCntTextView = pageCntTextView;
    this.pageSizeTextView = pageSizeTextView;
    this.pagesDownloadedTextView = pagesDownloadedTextView;
    this.percentFullTextView = percentFullTextView;
    this.shareChooserButton = shareChooserButton;
    this.shareDefaultButton = shareDefaultButton;
  }

  /**
   * Returns the FrameLayout that bind cast from its argument; a root of another type never gets
   * this far.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root's layout parameters match that container, while
    // attachToRoot false makes inflate return the layout root itself, which bind expects.
    View root = inflater.inflate(R.layout.fragment_download_data, parent, false);
    // When true, the parent must be non-null because the root is added to it here; with the
    // one-argument inflate this branch is never taken.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can bind a view inflated by other means; it either returns a binding with all fourteen view
   * fields set or throws for the first missing one.
   */
  @NonNull
  public static FragmentDownloadDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block to the exception code below, skipping the
    // constructor.
    missingId: {
      // id is set before each lookup, so after a break it holds the ID that failed; with several
      // views missing, the one earliest in this order is reported.
      id = R.id.downloadActionButton;
      HRImageButton downloadActionButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadActionButton == null) {
        break missingId;
      }

      id = R.id.downloadProgressBar;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.downloadStatusLayout;
      RelativeLayout downloadStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatusLayout == null) {
        break missingId;
      }

      id = R.id.fileNameTextView;
      TextView fileNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (fileNameTextView == null) {
        break missingId;
      }

      id = R.id.fileSizeTextView;
      TextView fileSizeTextView = ViewBindings.findChildViewById(rootView, id);
      if (fileSizeTextView == null) {
        break missingId;
      }

      id = R.id.fileStatusLayout;
      LinearLayout fileStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (fileStatusLayout == null) {
        break missingId;
      }

      id = R.id.flashModelTextView;
      TextView flashModelTextView = ViewBindings.findChildViewById(rootView, id);
      if (flashModelTextView == null) {
        break missingId;
      }

      id = R.id.numPagesTextView;
      TextView numPagesTextView = ViewBindings.findChildViewById(rootView, id);
      if (numPagesTextView == null) {
        break missingId;
      }

      id = R.id.pageCntTextView;
      TextView pageCntTextView = ViewBindings.findChildViewById(rootView, id);
      if (pageCntTextView == null) {
        break missingId;
      }

      id = R.id.pageSizeTextView;
      TextView pageSizeTextView = ViewBindings.findChildViewById(rootView, id);
      if (pageSizeTextView == null) {
        break missingId;
      }

      id = R.id.pagesDownloadedTextView;
      TextView pagesDownloadedTextView = ViewBindings.findChildViewById(rootView, id);
      if (pagesDownloadedTextView == null) {
        break missingId;
      }

      id = R.id.percentFullTextView;
      TextView percentFullTextView = ViewBindings.findChildViewById(rootView, id);
      if (percentFullTextView == null) {
        break missingId;
      }

      id = R.id.shareChooserButton;
      HRImageButton shareChooserButton = ViewBindings.findChildViewById(rootView, id);
      if (shareChooserButton == null) {
        break missingId;
      }

      id = R.id.shareDefaultButton;
      HRImageButton shareDefaultButton = ViewBindings.findChildViewById(rootView, id);
      if (shareDefaultButton == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast is the sole check that the root is a
      // FrameLayout.
      return new FragmentDownloadDataBinding((FrameLayout) rootView, downloadActionButton,
          downloadProgressBar, downloadStatusLayout, fileNameTextView, fileSizeTextView,
          fileStatusLayout, flashModelTextView, numPagesTextView, pageCntTextView, pageSizeTextView,
          pagesDownloadedTextView, percentFullTextView, shareChooserButton, shareDefaultButton);
    }
    // Resolves the numeric ID to its resource name, of the form package:id/entry, so the
    // NullPointerException message names the missing layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
