/*
 * Tabbed settings screen for a PNL10 radar, in which four fragments all work on one PNL10Settings
 * object that the activity owns. readSettings fills that object from the radar's cache and hands
 * it to each fragment the adapter has recorded. Apply runs the other way: each fragment writes its
 * fields into the object, the object is copied to the radar's cache, and applyCachedSettings sends
 * it to the device while a progress dialog stays up until a callback arrives. If the current radar
 * is not a PNL10Radar, both paths only show an error toast.
 */
package com.prilavan.radarsync;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prilavan.radarsync.fragments.pnl10.DataLoggingFragment;
import com.prilavan.radarsync.fragments.pnl10.DetectionAndUnitsFragment;
import com.prilavan.radarsync.fragments.pnl10.DisplaySetupFragment;
import com.prilavan.radarsync.fragments.pnl10.HardwareAndIOFragment;
import com.prilavan.radarsync.fragments.pnl10.ISettings;
import com.prilavan.radarsync.model.PNL10Settings;
import com.prilavan.radarsync.model.radars.PNL10Radar;
import com.prilavan.radarsync.model.radars.RadarManager;
import com.prilavan.radarsync.model.radars.SS300Radar;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class PNL10SettingsActivity extends AppCompatActivity {

    /**
     * The {@link androidx.viewpager.widget.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ViewPager mViewPager;

    private PNL10Settings mSettings;


    /**
     * The shared settings object exists before onCreate, so getItem can pass it to any fragment it
     * creates.
     */
    public PNL10SettingsActivity() {
        this.mSettings = new PNL10Settings();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pnl10_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Create the adapter that will return a fragment for each of the
        // sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);


        // Must follow setAdapter, because readSettings iterates the adapter's recorded fragments;
        // fragments created later still receive mSettings through getItem.
        readSettings();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pnl10_settings_action_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up navigation always targets MainActivity explicitly.
        if (id == android.R.id.home) {
            Intent upIntent = new Intent(this, MainActivity.class);
            NavUtils.navigateUpTo(this, upIntent);
            return true;
        } else if (id == R.id.action_apply_settings) {
            onApplySettings();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    private void readSettings() {
        // Both reading and applying settings depend on the current radar being a PNL10Radar; any
        // other type shows an error toast.
        if (RadarManager.getRadar() instanceof PNL10Radar) {

            ((PNL10Radar) RadarManager.getRadar()).applySettingsFromCache(mSettings);

            for (ISettings settings : mSectionsPagerAdapter.getItems()) {
                settings.updateSettings(mSettings);
            }
        } else {
            Toast.makeText(this, "Fatal internal error, unexpected radar type", Toast.LENGTH_LONG).show();
        }
    }

    private void onApplySettings() {
        // Only fragments the adapter has recorded in mItems contribute their values before the
        // object is written.
        for (ISettings settings : mSectionsPagerAdapter.getItems()) {
            settings.applySettings(mSettings);
        }

        if (RadarManager.getRadar() instanceof PNL10Radar) {

            PNL10Radar radar = (PNL10Radar) RadarManager.getRadar();

            // The cache is updated first because applyCachedSettings sends whatever the cache
            // holds.
            radar.applySettingsToCache(mSettings);

            // The indeterminate dialog is dismissed in both the success and failure callbacks.
            final ProgressDialog dialog = ProgressDialog.show(this, "",
                    "Applying settings to the SS300. Please wait...", true);
            radar.applyCachedSettings(new SS300Radar.WriteCompletionListener() {
                @Override
                public void onSuccess() {
                    // The callback may arrive off the main thread, so the toast and dismissal are
                    // posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PNL10SettingsActivity.this,
                                    "Successfully wrote all of the variables", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }
                    });
                }

                @Override
                public void onFailed(final String errorMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PNL10SettingsActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                }
            });

        } else {
            Toast.makeText(this, "Fatal internal error, unexpected radar type", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Fragments by page position, filled as instantiateItem creates or restores them. A later
         * call for the same position replaces the entry.
         */
        private Map<Integer, ISettings> mItems = new HashMap<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions 0 to 3 each create one fragment, and any other position yields null; the cast
         * to ISettings requires every one of these fragments to implement it.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 0:
                    fragment = DisplaySetupFragment.newInstance(mSettings);
                    break;

                case 1:
                    fragment = DetectionAndUnitsFragment.newInstance(mSettings);
                    break;

                case 2:
                    fragment = HardwareAndIOFragment.newInstance(mSettings);
                    break;

                case 3:
                    fragment = DataLoggingFragment.newInstance(mSettings);
                    break;

            }

            mItems.put(position, (ISettings)fragment);

            return fragment;
        }

        /**
         * When the FragmentManager already holds a fragment, for example after recreation, the
         * base class returns it without calling getItem, so recording it here keeps mItems
         * complete.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            mItems.put(position, (ISettings) item);
            return item;
        }

        /**
         * Returns the map's live values view, which changes as more pages are instantiated.
         */
        public Collection<ISettings> getItems() {
            return mItems.values();
        }


        /**
         * Must match the cases in getItem and getPageTitle.
         */
        @Override
        public int getCount() {
            // Show 4 total pages.
            return 4;
        }

        /**
         * Titles follow the same position order as getItem; positions beyond 3 return null.
         */
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;

            switch (position) {
                case 0:
                    title = "DISPLAY SETUP";
                    break;

                case 1:
                    title = "DETECTION & UNITS";
                    break;

                case 2:
                    title = "HARDWARE & IO CONFIG";
                    break;

                case 3:
                    title = "DATA LOGGING";
                    break;
            }

            return title;
        }
    }
}
