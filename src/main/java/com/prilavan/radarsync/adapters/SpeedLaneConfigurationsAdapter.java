/*
 * Supplies six fragment pages to a ViewPager2 in a fixed order, from SLDetectionAndUnitsFragment
 * at position 0 to SLSerialPortFragment at position 5.
 */
package com.prilavan.radarsync.adapters;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.prilavan.radarsync.fragments.speedlane.SLAdvancedFragment;
import com.prilavan.radarsync.fragments.speedlane.SLDetectionAndUnitsFragment;
import com.prilavan.radarsync.fragments.speedlane.SLNetworkFragment;
import com.prilavan.radarsync.fragments.speedlane.SLSerialPortFragment;
import com.prilavan.radarsync.fragments.speedlane.SLVehicleBinsFragment;
import com.prilavan.radarsync.fragments.speedlane.SLX3orG4Fragment;

import java.util.ArrayList;

public class SpeedLaneConfigurationsAdapter extends FragmentStateAdapter {
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    /**
     * The insertion order here is the page order.
     */
    public SpeedLaneConfigurationsAdapter(Fragment fragment) {
        super(fragment);

        fragments.add(new SLDetectionAndUnitsFragment());
        fragments.add(new SLVehicleBinsFragment());
        fragments.add(new SLNetworkFragment());
        fragments.add(new SLAdvancedFragment());
        fragments.add(new SLX3orG4Fragment());
        fragments.add(new SLSerialPortFragment());
    }
}
