/*
 * Supplies a ViewPager2 with pages taken from a fixed list of fragment instances, with a parallel
 * list of titles read by position through getTitle. Both lists are copied at construction, so
 * later changes to the caller's lists do not reach the adapter.
 */
package com.prilavan.radarsync.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class DopplerRadarSettingsAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    fragmentList: List<Fragment>,
    titleList: List<String>
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    // Use the property initializer to set the list
    var fragments: MutableList<Fragment> = fragmentList.toMutableList()
        private set
    val titles: MutableList<String> = titleList.toMutableList()

    /**
     * Returns the stored instance rather than building a new one, so each position needs its own
     * fragment object.
     */
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * Titles are indexed in step with fragments, so a position with no matching title throws.
     */
    fun getTitle(position: Int): String {
        return titles[position]
    }
}
