/*
 * Extends the standard app bar behavior to stop a non-touch (fling) nested scroll once the app bar
 * is fully expanded or fully collapsed. Both nested scroll callbacks let the base behavior move
 * the bar first, so the edge check sees the updated offset.
 */
package net.wellavik.launcher.presentation.utils

import android.view.View
import androidx.annotation.NonNull
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout

class FixAppBarLayoutBehavior : AppBarLayout.Behavior() {

    fun fixNestedScroll(dy: Int, layout: AppBarLayout, view: View, type: Int) {
        // Non-touch scroll that has reached the top or bottom edge of the app bar
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            val offset = topAndBottomOffset

            // Offset 0 is fully expanded and -totalScrollRange fully collapsed; e.g. with a range
            // of 200, positive dy at -200 or negative dy at 0 means the bar cannot move further.
            if ((dy < 0 && offset == 0) || (dy > 0 && offset == -layout.totalScrollRange)) {
                ViewCompat.stopNestedScroll(view, ViewCompat.TYPE_NON_TOUCH)
            }
        }
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        @ViewCompat.NestedScrollType type: Int,
    ) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        fixNestedScroll(dy, child, target, type)
    }

    override fun onNestedScroll(
        @NonNull coordinatorLayout: CoordinatorLayout,
        @NonNull abl: AppBarLayout,
        @NonNull target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        @ViewCompat.NestedScrollType type: Int,
        @NonNull consumed: IntArray,
    ) {
        super.onNestedScroll(
            coordinatorLayout,
            abl,
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            type,
            consumed,
        )

        // Checks only the distance the target did not consume, which is what would be passed on to
        // the bar.
        fixNestedScroll(dyUnconsumed, abl, target, type)
    }
}
