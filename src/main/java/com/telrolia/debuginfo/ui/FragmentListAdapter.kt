/*
 * ViewPager2 adapter that serves a fixed, caller-supplied list of fragments, returning the same
 * instance for each position.
 */
package com.telrolia.debuginfo.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentListAdapter<T : Fragment>(fragmentActivity: FragmentActivity, fragmentList: List<T>) :
    FragmentStateAdapter(fragmentActivity) {

    private val fragments = fragmentList

    override fun createFragment(position: Int): T {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
