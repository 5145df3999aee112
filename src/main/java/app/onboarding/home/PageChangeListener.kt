package app.onboarding.home

import android.content.Context
import androidx.viewpager.widget.ViewPager
import com.bravatec.android.lib.android.extensions.hideKeyboard
import logging.Logger

/**
 * Keeps the fragment's current page in step with the pager and closes the keyboard whenever
 * another page is selected.
 */
class PageChangeListener(
    private val pager: ViewPager,
    private val homeFragment: OnBoardingHomeFragment
) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
        /* Interface required and not used */
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        /* Interface required and not used */
    }

    override fun onPageSelected(position: Int) {
        Logger.log("onPageSelected: $position")

        // Place here all the code required when the page of the page feed is moved
        pager.context?.hideKeyboard(homeFragment.binding?.focusView)
        homeFragment.currentPage = position
        // Skipped once the binding is gone. The page number is still recorded.
        if (homeFragment.binding?.pageIndicator != null) homeFragment.onPageSelectedUpdate(position)
    }
}
