/*
 * Supplies DC310 configuration pages to a ViewPager2, with the list built in the constructor from
 * the current radar's capabilities and the advanced-menu setting. setShowModemSetup later adds or
 * removes NewDC310ModemSetupFragment for radars with user config and notifies the pager.
 * getFragment gives callers the fragment instance at a position.
 */
package com.prilavan.radarsync.adapters;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.prilavan.radarsync.fragments.dc310.DC310AdvancedSetupFragment;
import com.prilavan.radarsync.fragments.dc310.DC310ModemSetupFragment;
import com.prilavan.radarsync.fragments.dc310.DC310NetworkSetupFragment;
import com.prilavan.radarsync.fragments.dc310.DC310SettingsFragment;
import com.prilavan.radarsync.fragments.dc310.DC310UserSetupFragment;
import com.prilavan.radarsync.fragments.dc310.NewDC310ModemSetupFragment;
import com.prilavan.radarsync.helpers.Utils;
import com.prilavan.radarsync.model.radars.DC310Radar;
import com.prilavan.radarsync.model.radars.RadarManager;

import java.util.ArrayList;
import java.util.Optional;

public class TrackerConfigurationsAdapter extends FragmentStateAdapter {
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    public TrackerConfigurationsAdapter(Fragment fragment) {
        super(fragment);
        // The three base pages are always present; the near-lane page (it edits UR) when a radar
        // exists and supports user config, then the modem page when the advanced menu is enabled
        // too. A modem radar without user config gets the older modem page.
        fragments.add(new DC310UserSetupFragment());
        fragments.add(new DC310AdvancedSetupFragment());
        fragments.add(new DC310NetworkSetupFragment());
        // The current radar must be a DC310Radar; with no radar, only the three base pages remain.
        DC310Radar radar = (DC310Radar) RadarManager.getRadar();
        if (radar == null)
            return;
        // The setting is read once here; later changes reach this list only through
        // setShowModemSetup.
        boolean isSuperUser = Utils.isAdvancedMenuEnabled(fragment.getContext());
        if (radar.supportsUserConfig()) {
            fragments.add(new DC310SettingsFragment());
        }
        if (radar.supportsUserConfig() && isSuperUser) {
            fragments.add(new NewDC310ModemSetupFragment());
        } else if (isSuperUser && radar.isCellModemSupported()) {
            fragments.add(new DC310ModemSetupFragment());
        }
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    /**
     * Needs a current DC310Radar, and only radars with user config change. The new modem page is
     * appended once, never duplicated, or removed if present: with four pages, true makes five and
     * a second true keeps five. The pager is notified in every case.
     */
    public void setShowModemSetup(boolean showModemSetup) {
        DC310Radar dc310Radar = (DC310Radar) RadarManager.getRadar();
        if (dc310Radar.supportsUserConfig()) {
            if (showModemSetup) {
                if (!findExistingNewDC310ModemSetupFragment().isPresent())
                    fragments.add(new NewDC310ModemSetupFragment());
            } else {
                if(findExistingNewDC310ModemSetupFragment().isPresent())
                    fragments.remove(findExistingNewDC310ModemSetupFragment().get());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The first page that is a NewDC310ModemSetupFragment, or empty when there is none.
     */
    private Optional<Fragment> findExistingNewDC310ModemSetupFragment() {
        return fragments.stream().filter(fragment -> fragment instanceof NewDC310ModemSetupFragment).findFirst();
    }
}
