/*
 * Edits the settings of an SS300 radar in four tabbed fragments that all share the single
 * mSettings object. On creation, the radar's cached values are copied into mSettings and pushed to
 * the fragments. The apply action pulls each fragment's values back into mSettings, stores them in
 * the radar's cache, then asks the radar to write that cache, showing a progress dialog until the
 * write listener reports. Both paths show an error toast instead when the current radar is not an
 * SS300Radar.
 */
package com.prilavan.radarsync;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prilavan.radarsync.fragments.ss300.DataLoggingFragment;
import com.prilavan.radarsync.fragments.ss300.DataOutputFragment;
import com.prilavan.radarsync.fragments.ss300.DetectionAndUnitsFragment;
import com.prilavan.radarsync.fragments.ss300.HardwareAndIOFragment;
import com.prilavan.radarsync.fragments.ss300.ISettings;
import com.prilavan.radarsync.model.SS300Settings;
import com.prilavan.radarsync.model.radars.RadarManager;
import com.prilavan.radarsync.model.radars.SS300Radar;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/** @noinspection ALL*/
public class SS300SettingsActivity extends AppCompatActivity {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    /**
     * Passed to each fragment through newInstance and filled by readSettings, so the fragments and
     * the activity work on one object.
     */
    private SS300Settings mSettings = new SS300Settings();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ss300_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(mViewPager);

        // Runs after the adapter is set; fragments not yet recorded in mItems still see the values
        // through the shared mSettings they received in newInstance.
        readSettings();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ss300_settings_action_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Up goes explicitly to MainActivity instead of just finishing.
            NavUtils.navigateUpTo(SS300SettingsActivity.this, new Intent(this, MainActivity.class));
            return true;
        } else if (itemId == R.id.action_apply_settings) {
            onApplySettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void readSettings() {
        if (RadarManager.getRadar() instanceof SS300Radar) {
            ((SS300Radar) RadarManager.getRadar()).applySettingsFromCache(mSettings);

            // Only fragments currently recorded in mItems are updated.
            for (ISettings fragment : mSectionsPagerAdapter.getItems()) {
                fragment.updateSettings(mSettings);
            }
        } else {
            Toast.makeText(SS300SettingsActivity.this, "Fatal internal error, unexpected radar type", Toast.LENGTH_LONG).show();
        }
    }

    private void onApplySettings() {
        // Fragments write their inputs into mSettings before it goes to the cache; a tab never
        // instantiated writes nothing, so its fields keep whatever mSettings already held.
        for (ISettings fragment : mSectionsPagerAdapter.getItems()) {
            fragment.applySettings(mSettings);
        }

        if (RadarManager.getRadar() instanceof SS300Radar) {
            SS300Radar radar = (SS300Radar) RadarManager.getRadar();
            radar.applySettingsToCache(mSettings);

            // Indeterminate dialog, dismissed only from the listener callbacks.
            ProgressDialog dialog = ProgressDialog.show(SS300SettingsActivity.this, "", "Applying settings to the SS300. Please wait...", true);

            radar.applyCachedSettings(new SS300Radar.WriteCompletionListener() {
                @Override
                public void onSuccess() {

                    // runOnUiThread makes the toast and dismiss run on the main thread, whichever
                    // thread calls the listener.
                    SS300SettingsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SS300SettingsActivity.this, "Successfully wrote all of the variables", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }
                    });
                }

                @Override
                public void onFailed(String message) {
                    SS300SettingsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The radar's failure message is shown as is.
                            Toast.makeText(SS300SettingsActivity.this, message, Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                }
            });
        } else {
            Toast.makeText(SS300SettingsActivity.this, "Fatal internal error, unexpected radar type", Toast.LENGTH_LONG).show();
        }
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Maps each page position to its fragment and is the source for getItems.
         */
        private Map<Integer, ISettings> mItems = new HashMap<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = DetectionAndUnitsFragment.newInstance(mSettings);
                    break;

                case 1:
                    fragment = DataOutputFragment.newInstance(mSettings);
                    break;

                case 2:
                    fragment = HardwareAndIOFragment.newInstance(mSettings);
                    break;

                case 3:
                    fragment = DataLoggingFragment.newInstance(mSettings);
                    break;
            }
            // getCount limits positions to 0 through 3, so each call reaches one of the cases and
            // yields a fragment.
            mItems.put(position, (ISettings) fragment);
            return fragment;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // FragmentPagerAdapter can reattach an existing fragment from the FragmentManager
            // without calling getItem, for example after a configuration change, so the map is
            // also updated here to point at the fragment actually shown.
            Object item = super.instantiateItem(container, position);
            mItems.put(position, (ISettings) item);
            return item;
        }

        public Collection<ISettings> getItems() {
            return mItems.values();
        }

        @Override
        public int getCount() {
            // Must match the four cases in getItem and getPageTitle.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels, in the same position order as getItem.
            switch (position) {
                case 0:
                    return "DETECTION & UNITS";
                case 1:
                    return "DATA OUTPUT";
                case 2:
                    return "HARDWARE & IO CONFIG";
                case 3:
                    return "DATA LOGGING";
            }
            return null;
        }
    }
}
