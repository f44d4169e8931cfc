package com.prilavan.radarsync.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.prilavan.radarsync.R
import com.prilavan.radarsync.fragments.ss400.SS400DataLoggingFragment
import com.prilavan.radarsync.fragments.ss400.SS400DataOutputFragment
import com.prilavan.radarsync.fragments.ss400.SS400DetectionAndUnitsFragment
import com.prilavan.radarsync.fragments.ss400.SS400HardwareIOConfigFragment
import com.prilavan.radarsync.fragments.ss400.SS400PNL10DisplaySettingsFragment

class SS400PNL10SettingsActivity : AppCompatActivity() {
    /**
     * The [androidx.viewpager.widget.PagerAdapter] that will provide
     * fragments for each of the sections. We use a
     * [FragmentPagerAdapter] derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * [androidx.fragment.app.FragmentStatePagerAdapter].
     */
    private lateinit var mSectionsPagerAdapter: SectionsPagerAdapter

    /**
     * The [ViewPager] that will host the section contents.
     */
    private var mViewPager: ViewPager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ss400_pnl10_settings)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Create an adapter that knows which fragment should be shown on each page
        mSectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container)
        mViewPager?.adapter = mSectionsPagerAdapter

        val tabLayout = findViewById<TabLayout>(R.id.tabs)
        // This runs after the adapter is set, so the tabs take their titles from getPageTitle.
        tabLayout.setupWithViewPager(mViewPager)
    }

    /**
     * A [FragmentPagerAdapter] that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
        /**
         * The positions here must match those in getPageTitle and stay below getCount. An index
         * out of range falls back to the display settings page.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> SS400PNL10DisplaySettingsFragment.newInstance()
                1 -> SS400DetectionAndUnitsFragment.newInstance()
                2 -> SS400DataOutputFragment.newInstance()
                3 -> SS400HardwareIOConfigFragment.newInstance()
                4 -> SS400DataLoggingFragment.newInstance()
                else -> SS400PNL10DisplaySettingsFragment.newInstance()
            }
        }

        /**
         * A position outside 0 to 4 gets a null title, which leaves that tab with no title.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> getString(R.string.title_display_setup)
                1 -> getString(R.string.title_detection_and_units)
                2 -> getString(R.string.title_data_output)
                3 -> getString(R.string.title_hardware_and_io_config)
                4 -> getString(R.string.title_data_logging)
                else -> null
            }
        }

        /**
         * This count must equal the number of cases handled in getItem and getPageTitle. If it
         * grows without them, the extra pages show the display fragment with no title.
         */
        override fun getCount(): Int {
            // Show 5 total pages.
            return 5
        }
    }

}
