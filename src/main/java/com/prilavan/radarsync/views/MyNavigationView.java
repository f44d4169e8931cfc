/*
 * Navigation drawer whose menu items are shown or hidden according to the connected radar's
 * capabilities, the connection state and the advanced-menu setting. initView looks up the items
 * once. enableMenuItemsForRadar runs each time the drawer opens: it derives flags from the radar
 * held by RadarInfoMonitor and applies them through one small helper per item. The drawer also
 * owns a header view, created in code by createHeader. The header's battery display resumes on
 * opening while connected and pauses on close. mHeaderView stays null until createHeader runs, so
 * the header methods need that call first.
 */
package com.prilavan.radarsync.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.navigation.NavigationView;
import com.prilavan.radarsync.R;
import com.prilavan.radarsync.comms.ConnectionStateEnum;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.helpers.RadarInfoMonitor;
import com.prilavan.radarsync.helpers.Utils;
import com.prilavan.radarsync.model.radars.IRadar;
import com.prilavan.radarsync.model.radars.IStreamingRadar;

/**
 * The view for the navigation drawer
 */
public class MyNavigationView extends NavigationView
{
    /**
     * Extra key on the target-stats item's intent holding 1 or 0. The item can be visible yet
     * disabled, and the enabled state travels this way rather than through its visibility.
     */
    public static final String EXTRA_IS_MENU_ITEM_ENABLED = "extraMenuItemEnabled";

    private MenuItem mEraseDataMenuItem;
    private MenuItem mDownloadDataMenuItem;
    private MenuItem mPhotoViewerMenuItem;
    private MenuItem mStreamingMenuItem;
    private MenuItem mTargetStatsMenuItem;
    private MenuItem mProgramFirmwareMenuItem;
    private MenuItem mGetSetVarMenuItem;
    private MenuItem mAsciiConsoleMenuItem;
    private MenuItem mSpeedlaneSetupWizardMenuItem;
    private MenuItem mSpeedLaneConfigurations;
    private MenuItem mDC310Configurations;
    private MenuItem mNetworkDiagnostic;
    private MenuItem mPerformBGCMenuItem;
    private MenuItem mSS300SettingsMenuItem;
    private MenuItem mPNL10SettingsMenuItem;
    private MenuItem mSS400SettingsMenuItem;
    private MenuItem mDR600SettingsMenuItem;

    private NavDrawerHeaderView mHeaderView;

    private static final float MENU_Y_OFFSET_DP = 12;

    public MyNavigationView(Context context)
    {
        super(context);

        initView();
    }

    public MyNavigationView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initView();
    }

    public MyNavigationView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView()
    {
        // findItem returns null for an id absent from the menu. Every id must already be present
        // here, or the later setVisible calls on that field throw a NullPointerException.
        mEraseDataMenuItem = getMenu().findItem(R.id.nav_erase_data);
        mDownloadDataMenuItem = getMenu().findItem(R.id.nav_download_data);
        mPhotoViewerMenuItem = getMenu().findItem(R.id.nav_photo_viewer);
        mStreamingMenuItem = getMenu().findItem(R.id.nav_streaming);
        mTargetStatsMenuItem = getMenu().findItem(R.id.nav_target_stats);
        mProgramFirmwareMenuItem = getMenu().findItem(R.id.nav_program_firmware);
        mGetSetVarMenuItem = getMenu().findItem(R.id.nav_get_set_var);
        mAsciiConsoleMenuItem = getMenu().findItem(R.id.nav_ascii_console);
        mPerformBGCMenuItem = getMenu().findItem(R.id.nav_perform_bgc);
        mSS300SettingsMenuItem = getMenu().findItem(R.id.nav_ss300_settings);
        mPNL10SettingsMenuItem = getMenu().findItem(R.id.nav_pnl10_settings);
        mSpeedlaneSetupWizardMenuItem = getMenu().findItem(R.id.nav_install_wizard);
        mSpeedLaneConfigurations = getMenu().findItem(R.id.nav_speedlane_configuration);
        mDC310Configurations = getMenu().findItem(R.id.nav_DC310_configuration);
        mNetworkDiagnostic = getMenu().findItem(R.id.nav_network_diagnostics);
        mSS400SettingsMenuItem = getMenu().findItem(R.id.nav_ss400_settings);
        mDR600SettingsMenuItem = getMenu().findItem(R.id.nav_dr600_settings);

        // Hide download data initially
        mDownloadDataMenuItem.setVisible(false);
    }

    public void createHeader(NavDrawerHeaderView.DisconnectListener disconnectListener)
    {
        // TODO: Create a separate class that contains the navview and the header view.
        // There's no naturally reusable view for the header.
        mHeaderView = new NavDrawerHeaderView(getContext());
        // Called directly, because a view built with new does not receive this callback from a
        // layout inflater.
        mHeaderView.onFinishInflate();
        mHeaderView.setListener(disconnectListener);

        addView(mHeaderView);
    }

    public void unRegisterHeaderBatteryListener()
    {
        mHeaderView.unRegisterBatteryListener();
    }

    public void showHeaderBatteryStatus(boolean showBattery)
    {
        mHeaderView.showBattery(showBattery);
    }

    // Called to put the navigation menu relative to the 'actual' size
    // of the nav bar header. The nav header has padding which doesn't belong
    // to the actual header image, so the menu should overlap that padding.
    public void sizeMenu(View menuView)
    {
        // Size and place the navigation menu
        int headerImageHeightPx = (int) getResources().getDimension(R.dimen.nav_header_height);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenH = metrics.heightPixels;
        // Converts 12dp to pixels using the horizontal dpi. At 320 xdpi this is 320/160 * 12 = 24
        // px, so the menu starts 24 px above the bottom of the header image and overlaps the
        // header's padding.
        int yAdjustmentPx = Math.round(metrics.xdpi / 160f * MENU_Y_OFFSET_DP);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;
        lp.topMargin = headerImageHeightPx - yAdjustmentPx;
        menuView.setLayoutParams(lp);
    }

    public void onDrawerOpening()
    {
        // Item visibility is refreshed before the header resumes, so the menu matches the current
        // radar each time the drawer opens. The header is resumed only while connected.
        enableMenuItemsForRadar();

        ConnectionStateEnum connStateEnum = DeviceMgr.getInstance().getState();

        if (connStateEnum == ConnectionStateEnum.STATE_CONNECTED) {
            mHeaderView.onResume();
        }

    }

    public void onDrawerClosed()
    {
        mHeaderView.onPause();
    }

    public void onConnectionLost()
    {
        mHeaderView.onConnectionLost();
    }

    /**
     * Every flag starts false, so with no radar only the advanced-menu items can show, plus the
     * firmware item when the connection is in the bootloader state.
     */
    public void enableMenuItemsForRadar()
    {
        boolean isAdvancedMenuEnabled = Utils.isAdvancedMenuEnabled(getContext());

        boolean isProgramFirmwareEnabled    = false;
        boolean isCapableOfTargetStats      = false;
        boolean supportsTargetStats         = false;
        boolean supportsDownloadAll         = false;
        boolean supportsPhotoCapture        = false;
        boolean supportsStreamData          = false;
        boolean supportsSpeedlaneSettings   = false;
        boolean supportsSpeedlaneWizard     = false;
        String  streamDataName              = null;
        boolean isCapableOfSS300            = false;
        boolean isCapableOfPNL10            = false;
        boolean supportsDC310Settings       = false;
        boolean supportsNetworkDiagnostics  = false;
        boolean supportsBGC                 = false;
        boolean isCapableOfSS400            = false;
        boolean isCapableOfDR600            = false;


        IRadar radar = RadarInfoMonitor.getInstance().getRadar();

        if (radar != null) {
            supportsDownloadAll = radar.supportsDownloadData();
            supportsPhotoCapture = radar.supportsPhotoCapture();
            supportsStreamData = radar.supportsStreaming();

            // A radar that reports streaming support must implement IStreamingRadar, or this cast
            // throws ClassCastException.
            if (supportsStreamData) {
                streamDataName = ((IStreamingRadar)radar).getStreamingName();
            }

            isCapableOfTargetStats = radar.isCapableOfTargetStats();
            supportsTargetStats = radar.supportsTargetStats();

            // Radar types without their own case fall to the default, which enables firmware
            // programming when the advanced menu is on. DC310 gets the same firmware rule plus its
            // own settings. SPEEDLANEB05, for example, shows settings, the wizard and network
            // diagnostics, but the firmware item shows only in the bootloader state.
            switch (radar.getRadarType().getAsEnum()) {
                case SS300U:
                case SS300:
                    isCapableOfSS300            = true;
                    break;

                case SS400:
                    isCapableOfSS400            = true;
                    break;

                case PNL10:
                    isCapableOfPNL10          = true;
                    break;

                case SPEEDLANEPROB05:
                case SPEEDLANEB05:
                    supportsSpeedlaneSettings   = true;
                    supportsSpeedlaneWizard     = true;
                    supportsNetworkDiagnostics  = true;
                    break;

                case DC310:
                    isProgramFirmwareEnabled    = isAdvancedMenuEnabled;
                    supportsDC310Settings       = true;
                    break;

                case DR600:
                    isCapableOfDR600            = true;
                    break;

                case BIKETRACKB06:
                    // No setup wizard for bike tracks at this point.
                    break;

                case UNKNOWN:
                    // Overrides what the radar itself reported, so an unknown type never offers
                    // download or erase.
                    supportsDownloadAll = false;
                    break;

                default:
                    isProgramFirmwareEnabled    = isAdvancedMenuEnabled;
                    break;
            }

            supportsBGC = radar.supportsBGC();
        }

        showDownloadDataMenuItem(supportsDownloadAll);
        // Erase shares the download flag, so the two items always appear together.
        showEraseDataMenuItem(supportsDownloadAll);
        showPhotoViewerMenuItem(supportsPhotoCapture);
        showStreamingMenuItem(supportsStreamData, streamDataName);
        showTargetStatsMenuItem(isCapableOfTargetStats, supportsTargetStats);
        showPerformBGCMenuItem(supportsBGC);
        // The bootloader state shows the firmware item regardless of radar type or the
        // advanced-menu setting.
        showProgramFirmwareMenuItem(isProgramFirmwareEnabled || (DeviceMgr.getInstance().getState() == ConnectionStateEnum.STATE_BOOTLOADER_ACQUIRED));
        // These two items depend only on the advanced-menu setting, not on the radar.
        showGetSetVarMenuItem(isAdvancedMenuEnabled);
        showAsciiConsoleMenuItem(isAdvancedMenuEnabled);
        showSS300SettingsMenuItem(isCapableOfSS300);
        showPNL10SettingsMenuItem(isCapableOfPNL10);
        showSpeedlaneSetupWizardMenuItem(supportsSpeedlaneWizard);
        showSpeedLaneConfiguration(supportsSpeedlaneSettings);
        showDC310Configuration(supportsDC310Settings);
        showNetworkDiagnostics(supportsNetworkDiagnostics);
        showSS400Settings(isCapableOfSS400);
        showDR600Settings(isCapableOfDR600);
    }

    private void showEraseDataMenuItem(boolean show)
    {
        mEraseDataMenuItem.setVisible(show);
    }

    private void showDownloadDataMenuItem(boolean show)
    {
        mDownloadDataMenuItem.setVisible(show);
    }

    private void showPhotoViewerMenuItem(boolean show)
    {
        mPhotoViewerMenuItem.setVisible(show);
    }

    private void showStreamingMenuItem(boolean show, String title)
    {
        // The title is replaced only when the item is shown. A hidden item keeps its last title,
        // and the null name used when streaming is unsupported is never applied.
        if (show) {
            mStreamingMenuItem.setTitle(title);
        }

        mStreamingMenuItem.setVisible(show);
    }

    private void showTargetStatsMenuItem(boolean show, boolean enable)
    {
        // Visibility and enabled state are independent: a radar capable of target stats but not
        // supporting them shows the item with the disabled icon.
        mTargetStatsMenuItem.setVisible(show);

        // The enabled state is passed through the item's intent extra.

        if (mTargetStatsMenuItem.getIntent() == null) {
            // The intent is created once and reused. Each later call overwrites the same extra, so
            // the latest state always wins.
            mTargetStatsMenuItem.setIntent(new Intent());
        }

        mTargetStatsMenuItem.getIntent().putExtra(EXTRA_IS_MENU_ITEM_ENABLED, enable ? 1 : 0);
        mTargetStatsMenuItem.setIcon(enable ? R.drawable.target_stats : R.drawable.target_stats_disabled);
    }

    private void showProgramFirmwareMenuItem(boolean show)
    {
        mProgramFirmwareMenuItem.setVisible(show);
    }

    private void showGetSetVarMenuItem(boolean show)
    {
        mGetSetVarMenuItem.setVisible(show);
    }

    private void showAsciiConsoleMenuItem(boolean show)
    {
        mAsciiConsoleMenuItem.setVisible(show);
    }

    private void showPerformBGCMenuItem(boolean show)
    {
        mPerformBGCMenuItem.setVisible(show);
    }

    private void showSS300SettingsMenuItem(boolean show)
    {
        mSS300SettingsMenuItem.setVisible(show);
    }

    private void showPNL10SettingsMenuItem(boolean show)
    {
        mPNL10SettingsMenuItem.setVisible(show);
    }

    private void showSpeedlaneSetupWizardMenuItem(boolean show)
    {
        mSpeedlaneSetupWizardMenuItem.setVisible(show);
    }

    private void showSpeedLaneConfiguration(boolean show)
    {
        mSpeedLaneConfigurations.setVisible(show);
    }

    private void showDC310Configuration(boolean show)
    {
        mDC310Configurations.setVisible(show);
    }

    private void showNetworkDiagnostics(boolean show)
    {
        mNetworkDiagnostic.setVisible(show);
    }

    private void showSS400Settings(boolean show)
    {
        mSS400SettingsMenuItem.setVisible(show);
    }

    private void showDR600Settings(boolean show)
    {
        mDR600SettingsMenuItem.setVisible(show);
    }
}
