/*
 * Feeds a ViewPager2 from a list filled through addFragment. The item count and createFragment
 * both read this list, so fragments must be added before the pager asks for pages.
 */
package fragments.pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentsPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private val fragments: ArrayList<Fragment> = ArrayList()

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside the added range.
     */
    fun getFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

}
