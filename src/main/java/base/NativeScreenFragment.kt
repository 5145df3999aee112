/*
 * Base for native screens that manages an app bar, a toolbar and the connection error overlay
 * shared with BaseNavigationFragment. initViews must run before onActivityCreated. Otherwise
 * applyBehavior and updateToolbarFlags find null views and do nothing. The overlay is placed using
 * scrollOffset. Returning from another screen expands the app bar at once and resets the scroll
 * controller, and the pending count is forwarded to that controller.
 */
package base

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
import com.bravatec.android.lib.navigation.interfaces.NativeScreen
import net.wellavik.launcher.presentation.utils.FixAppBarLayoutBehavior
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import resources.StringResources
import gm0.BaseViewModel
import webview.SheetOffsetController

open class NativeScreenFragment : BaseNavigationFragment(), NativeScreen {
    private var appBarLayout: AppBarLayout? = null
    @JvmField
    protected var toolbar: Toolbar? = null
    protected var scrollController: SheetOffsetController? = null
    /**
     * Used as both the top and bottom margin of the error overlay. It stays 0 unless a subclass
     * changes it.
     */
    protected var scrollOffset: Float = 0.0f

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        applyBehavior()
        updateToolbarFlags()
    }

    /**
     * Both flags are ignored; every return resets the app bar.
     */
    override fun onReturnFromScreen(tabResetInProgress: Boolean, isLastDeepScreen: Boolean) {
        resetAppBar()
    }

    fun initViews(
        container: ViewGroup?,
        appBarLayout: AppBarLayout?,
        toolbar: Toolbar?
    ) {
        setContainer(container)
        this.appBarLayout = appBarLayout
        this.toolbar = toolbar
    }

    open fun showError(
        viewGroup: ViewGroup?,
        errorStateAction: BaseViewModel,
        isTabDeepScreen: Boolean,
        trackingInfo: String
    ) {
        context?.let {
            // Created once per fragment. Unlike BaseErrorFragment, it is added with the
            // container's default layout params.
            if (getConnectionErrorView() == null) {
                setConnectionErrorView(
                    ConnectionErrorView(it).apply {
                        bindLifecycle(
                            retryListener = errorStateAction,
                            lifecycleOwner = this@NativeScreenFragment
                        )
                    }
                )
                viewGroup?.addView(getConnectionErrorView())
            }
            // If showWithMargins throws IllegalAccessException, the overlay is shown without
            // margins instead.
            try {
                getConnectionErrorView()?.showWithMargins(
                    isTabDeepScreen,
                    scrollOffset,
                    scrollOffset,
                    trackingInfo
                )
            } catch (exception: IllegalAccessException) {
                getConnectionErrorView()?.show(
                    isTabDeepScreen,
                    trackingInfo
                )
            }
            // The title changes only when context is non-null, because this runs inside the let.
            toolbar?.setTitle(
                if (isTabDeepScreen) {
                    StringResources.tabDeepScreenErrorTitle
                } else {
                    StringResources.connectionErrorTitle
                }
            )
        }
    }

    fun applyBehavior() {
        val params = appBarLayout?.layoutParams as? CoordinatorLayout.LayoutParams
        params?.behavior = FixAppBarLayoutBehavior()
    }

    fun updateToolbarFlags() {
        val params = toolbar?.layoutParams as? AppBarLayout.LayoutParams
        // With role selection enabled, the toolbar stays fixed. Otherwise it scrolls off and comes
        // back on any downward scroll.
        params?.scrollFlags = when (flagSystemManager.isRoleSelectionEnabled()) {
            true -> SCROLL_FLAG_NO_SCROLL
            else -> SCROLL_FLAG_ENTER_ALWAYS or SCROLL_FLAG_SCROLL
        }
    }

    fun expandAppBar() {
        // Expands without animation.
        appBarLayout?.setExpanded(true, false)
    }

    fun resetScrollPosition() {
        // Both values go back to 0 so the sheet starts from the top.
        scrollController?.setMinOffset(0.0f)
        scrollController?.setLastY(0.0f)
    }

    fun resetAppBar() {
        expandAppBar()
        resetScrollPosition()
    }

    fun setPendingCount(pendingCount: Int) {
        // pendingCount is passed unchanged to setTabPosition.
        scrollController?.setTabPosition(pendingCount)
    }

    open fun showContent() {
        // Does nothing unless the error overlay is showing.
        if (getConnectionErrorView()?.isVisible == true) {
            toolbar?.setTitle(StringResources.screenTitle)
            getConnectionErrorView()?.hide()
        }
    }
}
