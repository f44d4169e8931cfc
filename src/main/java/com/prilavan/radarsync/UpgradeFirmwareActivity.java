/*
 * Runs a firmware upgrade in UpgradeFirmwareView, starting it from the download URI passed in the
 * launching intent and saving and recalling the view's state across recreation. While resumed it
 * listens for the "connectionLost" local broadcast and then finishes with RESULT_CANCELED.
 */
package com.prilavan.radarsync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.views.UpgradeFirmwareView;

public class UpgradeFirmwareActivity extends AppCompatActivity {
    public static final String ARG_DOWNLOAD_URI_PARAM = "downloadUriParam";
    private UpgradeFirmwareView mUpgradeView;

    /**
     * The received broadcast intent is handed back as the result data, so the caller gets the
     * cancellation together with any extras that intent carried.
     */
    private BroadcastReceiver mConnectionLostReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UpgradeFirmwareActivity.this.setResult(FragmentActivity.RESULT_CANCELED, intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upgrade_firmware);

        mUpgradeView = (UpgradeFirmwareView)findViewById(R.id.upgradeFirmwareView);
        // Runs before startFirmwareUpgrade; on first creation the bundle is null.
        mUpgradeView.onRecallInstanceState(savedInstanceState);

        // The upgrade is started on every creation, recreations included; the URI is null when the
        // extra is absent.
        if (getIntent() != null) {
            String downloadUri = getIntent().getStringExtra(ARG_DOWNLOAD_URI_PARAM);
            mUpgradeView.startFirmwareUpgrade(downloadUri);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        mUpgradeView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        LocalBroadcastManager.getInstance(this).registerReceiver(mConnectionLostReceiver,
                new IntentFilter("connectionLost"));
    }

    @Override
    public void onPause () {
        super.onPause();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mConnectionLostReceiver);
    }
}
