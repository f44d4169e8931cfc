/*
 * Holds typed references to the views of the pref_one_tap_custom_layout resource, so callers reach
 * its check boxes, text views, button and image without their own findViewById calls. Either
 * inflate method builds the view tree and hands its root to bind. bind can also be called directly
 * on a tree inflated elsewhere. bind looks up each required child by resource ID and passes them
 * all to the private constructor, which stores them once in final fields. A tree lacking any
 * required ID makes bind throw, so a binding that is returned never holds a null view.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

/**
 * Implements ViewBinding so shared code can reach the root through getRoot; the public final
 * fields are the only other way into the layout, and they never change after construction.
 */
public final class PrefOneTapCustomLayoutBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; it is the very same object as customOneTapRoot,
   * so both references reach the outermost ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btPickFile;

  @NonNull
  public final CheckBox cbCsv;

  @NonNull
  public final CheckBox cbDownload;

  @NonNull
  public final CheckBox cbEraseData;

  @NonNull
  public final CheckBox cbGeocounts;

  @NonNull
  public final CheckBox cbInstallPic;

  @NonNull
  public final CheckBox cbLocationId;

  @NonNull
  public final CheckBox cbLocationMap;

  @NonNull
  public final CheckBox cbShare;

  @NonNull
  public final CheckBox cbSyncTime;

  /**
   * Not found among the children: bind fills it by casting the root view itself, so it is always
   * identical to what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout customOneTapRoot;

  @NonNull
  public final AppCompatImageView ivDefaultShareAppIcon;

  @NonNull
  public final TextView tvCsv;

  @NonNull
  public final TextView tvDefaultSharingApp;

  @NonNull
  public final TextView tvDownloadSummary;

  @NonNull
  public final TextView tvDownloadTitle;

  @NonNull
  public final TextView tvEraseSummary;

  @NonNull
  public final TextView tvEraseTitle;

  @NonNull
  public final TextView tvGenerateReport;

  @NonNull
  public final TextView tvGenerateReportSummary;

  @NonNull
  public final TextView tvGeocounts;

  @NonNull
  public final TextView tvIncludeInstallationPic;

  /**
   * Typed as AppCompatTextView rather than TextView, so the layout must put this ID on a view of
   * that class or a subclass; a plain TextView there fails the assignment in bind with
   * ClassCastException.
   */
  @NonNull
  public final AppCompatTextView tvIncludeLocationId;

  @NonNull
  public final TextView tvIncludeLocationMap;

  @NonNull
  public final TextView tvIncludeLocationMapSummary;

  @NonNull
  public final TextView tvInstallationPicSummary;

  @NonNull
  public final TextView tvReportType;

  @NonNull
  public final TextView tvSelectFile;

  @NonNull
  public final TextView tvSelectLocationIdSummary;

  @NonNull
  public final TextView tvSelectedFileName;

  /**
   * Like tvIncludeLocationId, this reference needs an AppCompatTextView in the layout, or bind
   * throws ClassCastException while assigning it.
   */
  @NonNull
  public final AppCompatTextView tvSelectedSharingApp;

  @NonNull
  public final TextView tvShareSummary;

  @NonNull
  public final TextView tvShareTitle;

  @NonNull
  public final TextView tvSyncSummary;

  @NonNull
  public final TextView tvSyncTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * it just stores each reference in its field.
   */
  private PrefOneTapCustomLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button btPickFile,
      @NonNull CheckBox cbCsv, @NonNull CheckBox cbDownload, @NonNull CheckBox cbEraseData,
      @NonNull CheckBox cbGeocounts, @NonNull CheckBox cbInstallPic, @NonNull CheckBox cbLocationId,
      @NonNull CheckBox cbLocationMap, @NonNull CheckBox cbShare, @NonNull CheckBox cbSyncTime,
      @NonNull ConstraintLayout customOneTapRoot, @NonNull AppCompatImageView ivDefaultShareAppIcon,
      @NonNull TextView tvCsv, @NonNull TextView tvDefaultSharingApp, @NonNull TextView tvDownloadSummary,
      @NonNull TextView tvDownloadTitle, @NonNull TextView tvEraseSummary, @NonNull TextView tvEraseTitle,
      @NonNull TextView tvGenerateReport, @NonNull TextView tvGenerateReportSummary, @NonNull TextView tvGeocounts,
      @NonNull TextView tvIncludeInstallationPic, @NonNull AppCompatTextView tvIncludeLocationId,
      @NonNull TextView tvIncludeLocationMap, @NonNull TextView tvIncludeLocationMapSummary,
      @NonNull TextView tvInstallationPicSummary, @NonNull TextView tvReportType, @NonNull TextView tvSelectFile,
      @NonNull TextView tvSelectLocationIdSummary, @NonNull TextView tvSelectedFileName,
      @NonNull AppCompatTextView tvSelectedSharingApp, @NonNull TextView tvShareSummary,
      @NonNull TextView tvShareTitle, @NonNull TextView tvSyncSummary, @NonNull TextView tvSyncTitle) {
    this.rootView = rootView;
    this.btPickFile = btPickFile;
    this.cbCsv = cbCsv;
    this.cbDownload = cbDownload;
    this.cbEraseData = cbEraseData;
    this.cbGeocounts = cbGeocounts;
    this.cbInstallPic = cbInstallPic;
    this.cbLocationId = cbLocationId;
    this.cbLocationMap = cbLocationMap;
    this.cbShare = cbShare;
    this.cbSyncTime = cbSyncTime;
    this.customOneTapRoot = customOneTapRoot;
    this.ivDefaultShareAppIcon = ivDefaultShareAppIcon;
    this.tvCsv = tvCsv;
    this.tvDefaultSharingApp = tvDefaultSharingApp;
    this.tvDownloadSummary = tvDownloadSummary;
    this.tvDownloadTitle = tvDownloadTitle;
    this.tvEraseSummary = tvEraseSummary;
    this.tvEraseTitle = tvEraseTitle;
    this.tvGenerateReport = tvGenerateReport;
    this.tvGenerateReportSummary = tvGenerateReportSummary;
    this.tvGeocounts = tvGeocounts;
    this.tvIncludeInstallationPic = tvIncludeInstallationPic;
    this.tvIncludeLocationId = tvIncludeLocationId;
    this.tvIncludeLocationMap = tvIncludeLocationMap;
    this.tvIncludeLocationMapSummary = tvIncludeLocationMapSummary;
    this.tvInstallationPicSummary = tvInstallationPicSummary;
    this.tvReportType = tvReportType;
    this.tvSelectFile = tvSelectFile;
    this.tvSelectLocationIdSummary = tvSelectLocationIdSummary;
    this.tvSelectedFileName = tvSelectedFileName;
    this.tvSelectedSharingApp = tvSelectedSharingApp;
    this.tvShareSummary = tvShareSummary;
    this.tvShareTitle = tvShareTitle;
    this.tvSyncSummary = tvSyncSummary;
    this.tvSyncTitle = tvSyncTitle;
  }

  /**
   * Fulfils ViewBinding with a narrowed return type, so callers can use ConstraintLayout methods
   * on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater has no container to build LayoutParams for the root
   * from; the caller must place getRoot() in a container itself.
   */
  @NonNull
  public static PrefOneTapCustomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because a true flag leads to
   * parent.addView.
   */
  @NonNull
  public static PrefOneTapCustomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here even when attaching is wanted: with true, LayoutInflater
    // returns the parent rather than this layout's root, and bind would then be handed the wrong
    // tree. Passing parent still lets the inflater build LayoutParams that suit the parent's type.
    View root = inflater.inflate(R.layout.pref_one_tap_custom_layout, parent, false);
    // Attachment is done by hand after inflation, so the value passed to bind is always the
    // layout's own root.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a required ID is missing, the exception is thrown with
    // the view already added to parent.
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, as both casts of rootView require; any other root type
   * throws ClassCastException once all child lookups have passed.
   */
  @NonNull
  public static PrefOneTapCustomLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump to the error path below with one break. id is
    // set before each lookup, so after a break it holds the ID that was not found. The return at
    // the end of the block is the only way out that skips the throw.
    missingId: {
      // Lookups run in alphabetical order of ID name; when several IDs are missing, that order
      // decides which one is reported, since the first failure stops the search.
      id = R.id.bt_pick_file;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // instead of throwing when nothing matches; the null check sends that case to the shared
      // error path.
      Button btPickFile = ViewBindings.findChildViewById(rootView, id);
      if (btPickFile == null) {
        break missingId;
      }

      id = R.id.cb_csv;
      CheckBox cbCsv = ViewBindings.findChildViewById(rootView, id);
      if (cbCsv == null) {
        break missingId;
      }

      id = R.id.cb_download;
      CheckBox cbDownload = ViewBindings.findChildViewById(rootView, id);
      if (cbDownload == null) {
        break missingId;
      }

      id = R.id.cb_erase_data;
      CheckBox cbEraseData = ViewBindings.findChildViewById(rootView, id);
      if (cbEraseData == null) {
        break missingId;
      }

      id = R.id.cb_geocounts;
      CheckBox cbGeocounts = ViewBindings.findChildViewById(rootView, id);
      if (cbGeocounts == null) {
        break missingId;
      }

      id = R.id.cb_install_pic;
      CheckBox cbInstallPic = ViewBindings.findChildViewById(rootView, id);
      if (cbInstallPic == null) {
        break missingId;
      }

      // cb_location_id and cb_location_map are separate IDs, each checked on its own, so either
      // one missing is reported by its own name.
      id = R.id.cb_location_id;
      CheckBox cbLocationId = ViewBindings.findChildViewById(rootView, id);
      if (cbLocationId == null) {
        break missingId;
      }

      id = R.id.cb_location_map;
      CheckBox cbLocationMap = ViewBindings.findChildViewById(rootView, id);
      if (cbLocationMap == null) {
        break missingId;
      }

      id = R.id.cb_share;
      CheckBox cbShare = ViewBindings.findChildViewById(rootView, id);
      if (cbShare == null) {
        break missingId;
      }

      id = R.id.cb_sync_time;
      CheckBox cbSyncTime = ViewBindings.findChildViewById(rootView, id);
      if (cbSyncTime == null) {
        break missingId;
      }

      // The root is reused rather than searched for, because findChildViewById looks only below
      // rootView and would never return the root itself.
      ConstraintLayout customOneTapRoot = (ConstraintLayout) rootView;

      // The only image view in the layout; the declared type AppCompatImageView means a plain
      // ImageView under this ID fails the assignment with ClassCastException.
      id = R.id.iv_default_share_app_icon;
      AppCompatImageView ivDefaultShareAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDefaultShareAppIcon == null) {
        break missingId;
      }

      id = R.id.tv_csv;
      TextView tvCsv = ViewBindings.findChildViewById(rootView, id);
      if (tvCsv == null) {
        break missingId;
      }

      id = R.id.tv_default_sharing_app;
      TextView tvDefaultSharingApp = ViewBindings.findChildViewById(rootView, id);
      if (tvDefaultSharingApp == null) {
        break missingId;
      }

      id = R.id.tv_download_summary;
      TextView tvDownloadSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadSummary == null) {
        break missingId;
      }

      id = R.id.tv_download_title;
      TextView tvDownloadTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadTitle == null) {
        break missingId;
      }

      id = R.id.tv_erase_summary;
      TextView tvEraseSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvEraseSummary == null) {
        break missingId;
      }

      id = R.id.tv_erase_title;
      TextView tvEraseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEraseTitle == null) {
        break missingId;
      }

      id = R.id.tv_generate_report;
      TextView tvGenerateReport = ViewBindings.findChildViewById(rootView, id);
      if (tvGenerateReport == null) {
        break missingId;
      }

      id = R.id.tv_generate_report_summary;
      TextView tvGenerateReportSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvGenerateReportSummary == null) {
        break missingId;
      }

      id = R.id.tv_geocounts;
      TextView tvGeocounts = ViewBindings.findChildViewById(rootView, id);
      if (tvGeocounts == null) {
        break missingId;
      }

      id = R.id.tv_include_installation_pic;
      TextView tvIncludeInstallationPic = ViewBindings.findChildViewById(rootView, id);
      if (tvIncludeInstallationPic == null) {
        break missingId;
      }

      // One of the two lookups whose target type is AppCompatTextView rather than TextView; the
      // other is tv_selected_sharing_app below.
      id = R.id.tv_include_location_id;
      AppCompatTextView tvIncludeLocationId = ViewBindings.findChildViewById(rootView, id);
      if (tvIncludeLocationId == null) {
        break missingId;
      }

      id = R.id.tv_include_location_map;
      TextView tvIncludeLocationMap = ViewBindings.findChildViewById(rootView, id);
      if (tvIncludeLocationMap == null) {
        break missingId;
      }

      id = R.id.tv_include_location_map_summary;
      TextView tvIncludeLocationMapSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvIncludeLocationMapSummary == null) {
        break missingId;
      }

      id = R.id.tv_installation_pic_summary;
      TextView tvInstallationPicSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvInstallationPicSummary == null) {
        break missingId;
      }

      id = R.id.tv_report_type;
      TextView tvReportType = ViewBindings.findChildViewById(rootView, id);
      if (tvReportType == null) {
        break missingId;
      }

      id = R.id.tv_select_file;
      TextView tvSelectFile = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectFile == null) {
        break missingId;
      }

      id = R.id.tv_select_location_id_summary;
      TextView tvSelectLocationIdSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectLocationIdSummary == null) {
        break missingId;
      }

      id = R.id.tv_selected_file_name;
      TextView tvSelectedFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedFileName == null) {
        break missingId;
      }

      // A view found under this ID must be an AppCompatTextView to match the field type.
      id = R.id.tv_selected_sharing_app;
      AppCompatTextView tvSelectedSharingApp = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedSharingApp == null) {
        break missingId;
      }

      id = R.id.tv_share_summary;
      TextView tvShareSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvShareSummary == null) {
        break missingId;
      }

      id = R.id.tv_share_title;
      TextView tvShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShareTitle == null) {
        break missingId;
      }

      id = R.id.tv_sync_summary;
      TextView tvSyncSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncSummary == null) {
        break missingId;
      }

      id = R.id.tv_sync_title;
      TextView tvSyncTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncTitle == null) {
        break missingId;
      }

      // Reached only when all 34 lookups have returned non-null views; rootView is cast again for
      // the private root field, giving the same object already held in customOneTapRoot.
      return new PrefOneTapCustomLayoutBinding((ConstraintLayout) rootView, btPickFile, cbCsv,
          cbDownload, cbEraseData, cbGeocounts, cbInstallPic, cbLocationId, cbLocationMap, cbShare,
          cbSyncTime, customOneTapRoot, ivDefaultShareAppIcon, tvCsv, tvDefaultSharingApp,
          tvDownloadSummary, tvDownloadTitle, tvEraseSummary, tvEraseTitle, tvGenerateReport,
          tvGenerateReportSummary, tvGeocounts, tvIncludeInstallationPic, tvIncludeLocationId,
          tvIncludeLocationMap, tvIncludeLocationMapSummary, tvInstallationPicSummary, tvReportType,
          tvSelectFile, tvSelectLocationIdSummary, tvSelectedFileName, tvSelectedSharingApp,
          tvShareSummary, tvShareTitle, tvSyncSummary, tvSyncTitle);
    }
    // getResourceName turns the numeric ID into its full name of package, type and entry. For
    // example, if cb_csv is the first missing view, the message ends in id/cb_csv, so it names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported at bind time with NullPointerException, rather than later when a
    // field would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
