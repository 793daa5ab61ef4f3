/*
 * Feeds a ViewPager2 one ReportListFragment per tab key, in list order, each built through
 * newInstance.
 */
package cn.garretro.mobileapp.ui.reports

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

internal class ReportTabAdapter(
    fragment: Fragment,
    private val tabKeys: List<String>
) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = tabKeys.size
    override fun createFragment(position: Int): ReportListFragment =
        ReportListFragment.newInstance(tabKeys[position])
}
