/*
 * Works out how the app bar and the bottom sheet should behave for the current page, then applies
 * it. The state is two strings, visibility and lock, each "top", "bottom", "both" or "none", set
 * from a URL or by the caller. Each public entry point runs the same steps in order: set the
 * state; widen the lock if the page is short (only when urlState is 1); switch nested scrolling
 * and drag; expand or collapse the bar and set the sheet's minimum offset; and last, pass this
 * helper to webViewHeightHelper.update.
 */
package app.layout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.extensions.toPx
import logging.Logger
import net.wellavik.launcher.utils.WebViewHeightHelper
import session.PageUrl
import session.PageUrlStore
import webview.SheetOffsetController
import java.net.MalformedURLException
import java.net.URL

class ScrollStateHelper(
    val appBarLayout: AppBarLayout,
    val density: Float,
    val screenSize: Int,
    val mPosition: Int,
    val statusBarHeight: Int,
    val webViewHeightHelper: WebViewHeightHelper,
    val hasFixedBars: Boolean,
    val bottomBarInterface: SheetOffsetController,
    val urlsProvider: PageUrlStore,
    val scrollRange: () -> Int,
    val urlState: () -> Int,
    val setNestedScrollingEnabled: (Boolean) -> Unit,
) {
    /**
     * 56f through toPx, compared against pixel sizes such as contentHeight and used as the sheet's
     * minimum offset.
     */
    val toolbarHeight = 56f.toPx()
    /**
     * Only calculateScrollDelta reads this; nothing in this class assigns it.
     */
    var scrollOffset: Int = 0
    /**
     * Until the state is set, the empty strings match no case. Every is* check is then false, and
     * applyLockState does nothing.
     */
    var visibility: String = ""
    var lock: String = ""
    /**
     * The store is read again on every access, so rules added later apply to the next URL change.
     */
    val urlRules: List<PageUrl.LockedPageUrl> get() = urlsProvider.getLockedUrls()

    /**
     * The status bar height is subtracted unless mPosition is -1. For example, screenSize 2000 and
     * statusBarHeight 100 give 1900, or 2000 when mPosition is -1.
     */
    val contentHeight: Int
        get() {
            if (mPosition != -1) {
                return screenSize - statusBarHeight
            } else {
                return screenSize - 0
            }
        }

    /**
     * Does nothing if the layout params are not CoordinatorLayout params or the behavior is not an
     * AppBarLayout.Behavior.
     */
    fun setDraggable(draggable: Boolean) {
        val params = appBarLayout.layoutParams
        val behavior = (params as? CoordinatorLayout.LayoutParams)?.behavior
        (behavior as? AppBarLayout.Behavior)?.setDragCallback(FixedDragCallback(draggable))
    }

    fun expandAppBarIfNotLocked() {
        if (!isBottomShownTopLocked()) expandAppBar()
    }

    /**
     * Each check pairs a side that is shown with a side that is locked. For example, visibility
     * "both" with lock "top" makes isTopOnly true and the other three false.
     */
    fun isTopOnly() = (visibility == "top" || visibility == "both") && (lock == "top" || lock == "both")
    fun isBottomOnly() = (visibility == "bottom" || visibility == "both") && (lock == "bottom" || lock == "both")
    fun isTopShownBottomLocked() = (visibility == "top" || visibility == "none") && (lock == "bottom" || lock == "both")
    fun isBottomShownTopLocked() = (visibility == "bottom" || visibility == "none") && (lock == "top" || lock == "both")
    fun isUrlStateOne() = urlState.invoke() == 1

    fun expandAppBar() = appBarLayout.setExpanded(true, true)
    fun hideAppBar() = appBarLayout.setExpanded(false, true)

    fun isBottomBarUrl(url: String) = bottomBarInterface.canHandleUrl(url)

    /**
     * Example: with offset at half of toolbarHeight, (1 - 0.5) * 56 gives 28. When not top-only,
     * scrollOffset 300 at density 3 adds 100 + 56, giving 184.
     */
    fun calculateScrollDelta(offset: Float) = ((1 - offset / 56f.toPx()) * 56).toInt().let {
        if (!isTopOnly()) it + ((scrollOffset / density).toInt() + 56f.toInt()) else it
    }

    /**
     * Unlike onUrlChanged, this uses applyScrollState, which decides from the combined checks and
     * always runs.
     */
    fun onUrlChangedNoBrowse(url: String?) {
        resolveVisibilityAndLock(urlRules, url)
        if (isUrlStateOne()) updateLockIfNeeded()
        updateNestedScrolling()
        applyScrollState()
        webViewHeightHelper.update(this)
    }

    fun refresh() {
        updateLockIfNeeded()
        updateNestedScrolling()
        webViewHeightHelper.update(this)
    }

    /**
     * Fullscreen gives "top"/"both". Otherwise visibility is "both", and the lock is "both" only
     * with fixed bars, else "none".
     */
    fun setFullscreenState(isFullscreen: Boolean) {
        val visibility = when (isFullscreen) {
            true -> "top"
            false -> "both"
        }
        val canCollapse = isFullscreen || hasFixedBars
        val lock = when (canCollapse) {
            true -> "both"
            false -> "none"
        }
        setVisibilityAndLock(visibility, lock)
    }

    fun onUrlChanged(url: String?) {
        resolveVisibilityAndLock(urlRules, url)

        if (isUrlStateOne()) updateLockIfNeeded()
        updateNestedScrolling()
        // The position is applied from visibility alone, and only when urlState is not 1. In that
        // case updateLockIfNeeded was skipped above.
        if (!isUrlStateOne()) applyLockState()
        webViewHeightHelper.update(this)
    }

    fun setVisibilityAndLock(
        visibility: String,
        lock: String,
    ) {
        this.visibility = visibility
        this.lock = lock
        if (isUrlStateOne()) updateLockIfNeeded()
        updateNestedScrolling()
        applyScrollState()
        webViewHeightHelper.update(this)
    }

    /**
     * Reads only visibility and ignores lock. A side that is hidden or missing gets the
     * toolbar-height minimum offset, while a shown bottom bar gets 0.
     */
    fun applyLockState() {
        if (visibility == "top") {
            expandAppBar()
            bottomBarInterface.setMinOffset(toolbarHeight.toFloat())
        }
        if (visibility == "both") {
            expandAppBar()
            bottomBarInterface.setMinOffset(0f)
        }
        if (visibility == "none") {
            hideAppBar()
            bottomBarInterface.setMinOffset(toolbarHeight.toFloat())
        }
        if (visibility == "bottom") {
            hideAppBar()
            bottomBarInterface.setMinOffset(0f)
        }
    }

    /**
     * A state that matches neither branch leaves the app bar, or the sheet offset, as it already
     * was.
     */
    fun applyScrollState() {
        if (isTopOnly()) {
            expandAppBar()
        } else if (isBottomShownTopLocked()) {
            hideAppBar()
        }
        if (isBottomOnly()) {
            bottomBarInterface.setMinOffset(0f)
        } else if (isTopShownBottomLocked()) {
            bottomBarInterface.setMinOffset(toolbarHeight.toFloat())
        }
    }

    fun updateNestedScrolling() {
        // Locking the top ("top" or "both") turns off nested scrolling and app bar dragging
        // together. Both stay on for "bottom" and "none".
        val isNestedScrolling = !arrayOf("top", "both").contains(lock)
        setNestedScrollingEnabled.invoke(isNestedScrolling)
        setDraggable(isNestedScrolling)
    }

    /**
     * Example: contentHeight 1900, toolbarHeight 168, not top-only. minHeight is 1900 + 168 =
     * 2068, so a scrollRange of 2000 locks the bottom: "none" becomes "bottom" and "top" becomes
     * "both". The result is true even when lock was already "bottom" or "both" and does not
     * change.
     */
    fun updateLockIfNeeded(): Boolean {
        val height = if (isTopOnly()) (contentHeight - toolbarHeight).toInt() else contentHeight
        val minHeight = (height + toolbarHeight).toInt()
        val shouldUpdate = !isBottomOnly() && scrollRange.invoke() <= minHeight
        if (shouldUpdate) {
            if (lock == "none") {
                lock = "bottom"
            } else if (lock == "top") {
                lock = "both"
            }
        }
        return shouldUpdate
    }

    /**
     * Checks run in order: a null URL, then a URL the sheet can handle, then the first rule whose
     * prefix matches the URL path. List order matters. The return inside forEach leaves the whole
     * function.
     */
    fun resolveVisibilityAndLock(
        urls: List<PageUrl.LockedPageUrl>,
        url: String?,
    ) {
        val visibilityNone = "none"
        val visibilityBoth = "both"
        if (url == null) {
            visibility = visibilityBoth
            lock = if (hasFixedBars) {
                visibilityBoth
            } else {
                visibilityNone
            }
            return
        }
        if (isBottomBarUrl(url)) {
            visibility = "bottom"
            lock = if (!hasFixedBars) {
                "top"
            } else {
                visibilityBoth
            }
            return
        }
        try {
            val path = URL(url).path
            urls.forEach {
                if (path.startsWith(it.url)) {
                    visibility = it.getVisibilityMode()
                    lock = it.getLockMode()
                    return
                }
            }
        } catch (e: MalformedURLException) {
            // A malformed URL is only logged and falls through to the defaults below, which are
            // the same as for a null URL.
            Logger.d(e)
        }
        if (hasFixedBars) {
            visibility = visibilityBoth
            lock = visibilityBoth
        } else {
            visibility = visibilityBoth
            lock = visibilityNone
        }
    }

    /**
     * Gives a fixed answer to canDrag. setDraggable installs a new one each time.
     */
    private class FixedDragCallback(
        private val draggable: Boolean,
    ) : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout) = draggable
    }

    companion object
}
