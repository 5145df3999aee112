/*
 * Gives default alert behaviour to a screen that owns an alert container, leaving the show
 * decision to the appearance store. Showing and hiding change both the container's visibility and
 * the alert's own slide. showAlertFromConfig builds a new alert through the notification helper
 * and records clicks and closes in the store, so later canShow calls reflect them.
 */
package app.obnevio

import android.text.TextUtils
import android.widget.FrameLayout
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import notification.NotificationHelper

public interface ObneVioHost {
    public var obneVio: ObneVio?
    public val alertContainer: FrameLayout
    public val notificationHelper: NotificationHelper
    public val appearanceStore: AppearanceStore
    public val analyticsUtils: AnalyticsUtils
    public fun prepareContainer()
    public fun resetAlertState()

    public fun hideAlert() {
        obneVio?.let {
            alertContainer.gone()
            it.hide()
        }
    }

    public fun clearAlert() {
        alertContainer.removeAllViews()
        obneVio?.hide()
    }

    public fun showAlert() {
        obneVio?.let {
            if (appearanceStore.canShow(it.type)) {
                alertContainer.visible()
                it.show()
            }
        }
    }

    public fun showAlertFromConfig(
        layoutResId: Int?,
        text: String?,
        heightPx: Int,
        linkUrl: String?,
        imageUrl: String?,
        type: String?,
        openUrl: (String) -> Unit
    ) {
        // type, text and linkUrl are force-unwrapped, so a null in any of them throws a
        // NullPointerException; no alert is created when canShow returns false.
        if (appearanceStore.canShow(type!!)) {
            prepareContainer()
            alertContainer.visible()
            obneVio = notificationHelper.createAlert(
                alertContainer,
                layoutResId,
                text!!,
                heightPx,
                linkUrl!!,
                imageUrl,
                type,
                object : ObneVio.Listener {
                    override fun onLinkClick(url: String) {
                        // The analytics event for the linkAccounts type fires before the URL
                        // check, so it is sent even when the URL is empty.
                        if (TextUtils.equals("linkAccounts", type)) analyticsUtils.trackInWebView("ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-notifications_bar+dt-link_partner+native', 0, 1);")
                        // An empty URL leaves the alert state and the store untouched.
                        if (!TextUtils.isEmpty(url)) {
                            resetAlertState()
                            appearanceStore.markClicked(type)
                            openUrl(url)
                        }
                    }

                    override fun onClose() {
                        resetAlertState()
                        appearanceStore.markCloseClicked(type)
                    }
                })
        }
    }
}
