/*
 * Gives ViewPager2 one page for each fragment in the given list, in list order. The pager keeps
 * fragment state through the activity's fragment manager.
 */
package com.telrolia.inspectbase.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** Pages of given fragments. */
class ViewPage2Adapter(fragmentActivity: FragmentActivity, private val fragmentList: List<Fragment>) :
    FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int = fragmentList.size

    override fun createFragment(position: Int): Fragment = fragmentList[position]
}
