package pager

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** A ViewPager2 adapter of fragments owned by [activity]; each page's fragment is tagged "f<position>". */
abstract class BaseFragmentAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity)
