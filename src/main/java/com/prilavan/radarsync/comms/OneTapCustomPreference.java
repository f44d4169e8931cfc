/*
 * Shows and edits the one-tap action settings, stored as booleans in the default shared
 * preferences, through a custom layout bound each time onBindView runs. Each checkbox is loaded
 * from its key and then writes that key back on change. The download checkbox gates the share,
 * erase, report and file-pick controls, and the two report-type boxes together derive
 * generate_report. Icon and button clicks go to the hosting context when it implements the
 * matching request listener. The selected file name and default sharing app come from prefs at
 * bind time, and can be updated later through setFileName, onFileNameUpdated and
 * refreshDefaultAppIcon.
 */
package com.prilavan.radarsync.comms;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.prilavan.radarsync.FileNameUpdateListener;
import com.prilavan.radarsync.R;
import com.prilavan.radarsync.databinding.PrefOneTapCustomLayoutBinding;
import com.prilavan.radarsync.helpers.ShareDataPrefs;

public class OneTapCustomPreference extends Preference implements FileNameUpdateListener {

    /**
     * Null until onBindView first runs; setFileName and onFileNameUpdated check for that, while
     * the other helpers assume it is set.
     */
    private PrefOneTapCustomLayoutBinding binding;

    public OneTapCustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.pref_one_tap_custom_layout);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        binding = PrefOneTapCustomLayoutBinding.bind(view);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Nothing happens if the context does not implement OnShareAppChooserRequestedListener.
        binding.ivDefaultShareAppIcon.setOnClickListener(v -> {
            Context context = getContext();
            if (context instanceof OnShareAppChooserRequestedListener)
            {
                ((OnShareAppChooserRequestedListener)context).onShareAppChooserRequested();
            }
        });

        // The states are loaded before this method attaches any listener, so loading them writes
        // nothing back; each key defaults to false when absent.
        binding.cbDownload.setChecked(prefs.getBoolean("enable_one_tap_download_data", false));
        binding.cbSyncTime.setChecked(prefs.getBoolean("enable_one_tap_sync_time", false));
        binding.cbEraseData.setChecked(prefs.getBoolean("enable_one_tap_erase_data", false));
        binding.cbShare.setChecked(prefs.getBoolean("enable_one_tap_share_data", false));

        binding.cbCsv.setChecked(prefs.getBoolean("report_type_csv", false));
        binding.cbGeocounts.setChecked(prefs.getBoolean("report_type_geoCounts", false));

        binding.cbInstallPic.setChecked(prefs.getBoolean("include_install_picture", false));
        binding.cbLocationMap.setChecked(prefs.getBoolean("include_location_map", false));
        binding.cbLocationId.setChecked(prefs.getBoolean("include_location_id", false));

        getDefaultApp();

        // Must run after binding is assigned; the initial enabled and dimmed state comes from the
        // stored download flag, not from the checkbox listener.
        updateShareAndEraseUIState(prefs.getBoolean("enable_one_tap_download_data", false));

        binding.cbDownload.setOnCheckedChangeListener((buttonView, isChecked) -> {
            prefs.edit().putBoolean("enable_one_tap_download_data", isChecked).apply();
            updateShareAndEraseUIState(isChecked);
        });
        binding.cbSyncTime.setOnCheckedChangeListener((buttonView, isChecked) ->
                prefs.edit().putBoolean("enable_one_tap_sync_time", isChecked).apply());
        binding.cbEraseData.setOnCheckedChangeListener((buttonView, isChecked) ->
                prefs.edit().putBoolean("enable_one_tap_erase_data", isChecked).apply());
        binding.cbShare.setOnCheckedChangeListener((buttonView, isChecked) ->
                prefs.edit().putBoolean("enable_one_tap_share_data", isChecked).apply());

        // generate_report is kept as csv OR geoCounts: unchecking csv while geoCounts is on leaves
        // it true, and unchecking both makes it false.
        binding.cbCsv.setOnCheckedChangeListener((v, isChecked) ->
        {
            prefs.edit().putBoolean("report_type_csv", isChecked).apply();
            if (isChecked)
            {
                prefs.edit().putBoolean("generate_report", true).apply();
            }
            else
            {
                prefs.edit().putBoolean("generate_report", binding.cbGeocounts.isChecked()).apply();
            }
        });
        binding.cbGeocounts.setOnCheckedChangeListener((v, isChecked) ->
        {
            prefs.edit().putBoolean("report_type_geoCounts", isChecked).apply();
            // Checking geoCounts forces location id on, and because the location id listener is
            // already registered when a user click arrives, include_location_id is stored true
            // too. Unchecking geoCounts leaves location id as it is.
            if (isChecked)
            {
                prefs.edit().putBoolean("generate_report", true).apply();
                binding.cbLocationId.setChecked(true);
            }
            else
            {
                prefs.edit().putBoolean("generate_report", binding.cbCsv.isChecked()).apply();
            }
        });
        binding.cbLocationId.setOnCheckedChangeListener((v, isChecked) ->
                prefs.edit().putBoolean("include_location_id", isChecked).apply());
        binding.cbInstallPic.setOnCheckedChangeListener((v, isChecked) ->
                prefs.edit().putBoolean("include_install_picture", isChecked).apply());
        binding.cbLocationMap.setOnCheckedChangeListener((v, isChecked) ->
                prefs.edit().putBoolean("include_location_map", isChecked).apply());

        binding.btPickFile.setOnClickListener(v ->
        {
            if (getContext() instanceof OnFilePickerRequestedListener)
            {
                ((OnFilePickerRequestedListener) getContext()).onPickFileRequested();
            }
        });

        SharedPreferences prefManager = PreferenceManager.getDefaultSharedPreferences(getContext());
        String fileName = prefManager.getString("saved_file_name", null);
        // An absent or empty saved name shows the localized none string.
        if (fileName == null || fileName.isEmpty())
        {
            fileName = getContext().getString(R.string.none);
            binding.tvSelectedFileName.setText(fileName);
        }
        else
        {
            binding.tvSelectedFileName.setText(fileName);
        }
    }

    /**
     * Enables or disables the controls that only matter when download is on, and dims their labels
     * to half opacity when off; their checked values are left unchanged.
     */
    private void updateShareAndEraseUIState(boolean enable) {
        binding.cbEraseData.setEnabled(enable);
        binding.cbShare.setEnabled(enable);
        binding.cbCsv.setEnabled(enable);
        binding.cbGeocounts.setEnabled(enable);
        binding.btPickFile.setEnabled(enable);

        float alpha = enable ? 1.0f : 0.5f;
        binding.tvEraseTitle.setAlpha(alpha);
        binding.tvEraseSummary.setAlpha(alpha);
        binding.tvShareTitle.setAlpha(alpha);
        binding.tvShareSummary.setAlpha(alpha);
        binding.tvGenerateReport.setAlpha(alpha);
        binding.tvReportType.setAlpha(alpha);
        binding.tvCsv.setAlpha(alpha);
        binding.tvGeocounts.setAlpha(alpha);
        binding.tvSelectFile.setAlpha(alpha);
        binding.tvSelectedFileName.setAlpha(alpha);
        binding.btPickFile.setAlpha(alpha);
    }

    /**
     * A null name shows the literal None rather than the localized string used in onBindView; an
     * empty string is shown as is.
     */
    public void setFileName(String fileName) {
        if (binding == null) {
            // UI is not yet bound
            return;
        }
        binding.tvSelectedFileName.setText(fileName == null ? "None" : fileName);
    }

    /**
     * Falls back to Not selected and the no_selection drawable unless the context is an Activity
     * and both the stored package and class name are non-null; the class name only gates the
     * lookup. If the package is not installed, NameNotFoundException keeps the fallback. It writes
     * to binding without a null check, so the view must already be bound.
     */
    private void getDefaultApp()
    {
        String packageName = "Not selected";
        Drawable icon = AppCompatResources.getDrawable(getContext(), R.drawable.no_selection);

        Context context = getContext();

        if (context instanceof Activity)
        {
            String pkg = ShareDataPrefs.getDefaultShareAppPackageContext((Activity)context);
            String appClass = ShareDataPrefs.getDefaultShareAppPackageClassName((Activity)context);

            if (pkg != null && appClass != null)
            {
                PackageManager packageManager = ((Activity)context).getPackageManager();
                try
                {
                    ApplicationInfo applicationInfo =
                            packageManager.getApplicationInfo(pkg, 0);
                    packageName =
                            packageManager.getApplicationLabel(applicationInfo).toString();
                    icon = packageManager.getApplicationIcon(applicationInfo);
                }
                catch (PackageManager.NameNotFoundException ignored)
                {
                }
            }
        }

        binding.tvSelectedSharingApp.setText(packageName);
        binding.ivDefaultShareAppIcon.setImageDrawable(icon);
    }

    /**
     * Uses the same display rule as setFileName and also ignores calls made before binding.
     */
    @Override
    public void onFileNameUpdated(String fileName) {
        if (binding != null) {
            binding.tvSelectedFileName.setText(fileName == null ? "None" : fileName);
        }
    }

    /**
     * Call only after the view is bound, since getDefaultApp writes to binding directly.
     */
    public void refreshDefaultAppIcon()
    {
        getDefaultApp();
    }
}
