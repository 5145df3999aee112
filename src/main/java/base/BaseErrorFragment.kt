/*
 * Adds a full-screen connection error overlay and a reference to a pending-messages host on top of
 * the navigation fragment. showConnectionError creates one ConnectionErrorView the first time,
 * stores it through the base class setter and adds it to the given container, then shows it and
 * switches the toolbar title. showErrorTitle undoes both, but only while the view is visible. The
 * view lives in BaseNavigationFragment's field, so every path in a subclass works on the same
 * instance.
 */
package base

import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import resources.StringResources
import gm0.BaseViewModel

open class BaseErrorFragment : BaseNavigationFragment() {

    private var pendingMessagesHost: PendingMessagesHost? = null

    open fun showConnectionError(
        viewGroup: ViewGroup?,
        errorStateAction: BaseViewModel,
        isTabDeepScreen: Boolean,
        toolbar: Toolbar?,
        topMargin: Float,
        bottomMargin: Float,
        trackingInfo: String
    ) {
        context?.let {
            // The view is built and added only while none is stored, so later calls reuse it and
            // never add it to viewGroup again. With a null context nothing is created, and the
            // show call below only acts on a view made earlier.
            if (getConnectionErrorView() == null) {
                setConnectionErrorView(
                    ConnectionErrorView(it).apply {
                        bindLifecycle(errorStateAction, this@BaseErrorFragment)
                    }
                )
                // -1 is MATCH_PARENT, so the overlay fills viewGroup in both directions.
                viewGroup?.addView(getConnectionErrorView(), ViewGroup.LayoutParams(-1, -1))
            }
        }
        getConnectionErrorView()?.showWithMargins(
            isTabDeepScreen, topMargin, bottomMargin,
            trackingInfo
        )
        toolbar?.setTitle(
            if (isTabDeepScreen) {
                StringResources.tabDeepScreenErrorTitle
            } else {
                StringResources.connectionErrorTitle
            }.let(::getString)
        )
    }

    open fun showErrorTitle(toolbar: Toolbar?) {
        if (getConnectionErrorView()?.isVisible == true) {
            toolbar?.setTitle(getString(StringResources.screenTitle))
            getConnectionErrorView()?.hide()
        }
    }

    fun setPendingMessagesHost(host: PendingMessagesHost?) {
        this.pendingMessagesHost = host
    }


    fun getPendingMessagesHost(): PendingMessagesHost? = pendingMessagesHost
}
