/*
 * Holds toolbar navigation and action values and turns the action values into a toolbar button
 * when refreshMenu runs. setActions and setNavigation only store values, so they must run before
 * refreshMenu, and reset clears all six. A tapped button passes the stored action type and value,
 * read at tap time, to dispatchAction. dispatchAction routes them to showToast, openSearch or
 * setTitle on the web screen. Filter icons are handed to the web screen instead when a flag is on
 * and the page URL has no destCountry query.
 */
package app.web.toolbar

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import base.ConnectionErrorScreen
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.getResourceIdFromDrawable
import com.bravatec.android.lib.android.extensions.getResourceIdFromMipmap
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import resources.AppColors
import app.flags.FeatureFlags
import java.net.URL

class ToolbarPresenter(
    private val appContext: Context,
    private val webScreen: ConnectionErrorScreen,
    private val flagSystemManager: FeatureFlags,
) : ToolbarContract {
    /**
     * Title and back values are read only through the getters.
     */
    private var title: String? = null
    private var backLabel: String? = null
    private var backUrl: String? = null
    /**
     * Read by refreshMenu and by the click handlers.
     */
    private var actionType: String? = null
    private var actionValue: String? = null
    private var iconName: String? = null

    /**
     * Leaves the toolbar's existing menu items untouched.
     */
    override fun reset() {
        title = null
        backLabel = null
        backUrl = null
        actionType = null
        actionValue = null
        iconName = null
    }

    override fun refreshMenu(backNeeded: Boolean) {
        // Without a navigation state nothing is drawn, and the stored values are kept.
        if (this.webScreen.getNavigationState() == null) {
            return
        }
        val toolbar: Toolbar? = this.webScreen.getToolbar()
        // Old items are cleared only when backNeeded is true and a toolbar exists.
        if (backNeeded && toolbar != null) {
            val menu: Menu? = toolbar.getMenu()
            menu?.clear()
        }
        // Reads the action fields on each click, so a later setActions call changes what gets
        // dispatched.
        val listener = View.OnClickListener {
            val action = actionType
            val value = actionValue
            if (action != null && value != null) {
                dispatchAction(action, value)
            }
        }
        val currentIcon = iconName ?: return
        // Only "add" is renamed, to the plus drawable; any other name is used as given.
        val icon = currentIcon.takeUnless { it == "add" } ?: "prism_ic_circle_plus_filled"
        // Filter icons are handed to the web screen unless the page already filters by country
        if (icon.startsWith("filter", true) &&
            flagSystemManager.isNativeVendorCatalogEnabled() &&
            !hasDestCountryParam(webScreen)
        ) {
            webScreen.showAction(icon, listener)
        } else if (actionType != null) {
            // A mipmap id of 0 means not found, so a drawable with the same name is tried instead.
            val drawableId =
                appContext.getResourceIdFromMipmap(icon)
                    .takeIf { it != 0 } ?: appContext.getResourceIdFromDrawable(icon)
            // If no drawable loads, no item is added and the click listener stays as it was.
            val drawable = appContext.drawable(drawableId) ?: return
            drawable.setTint(
                appContext.color(
                    if (icon == "prism_ic_circle_plus_filled") {
                        AppColors.plusIconColor
                    } else {
                        AppColors.defaultColor
                    },
                ),
            )
            // The drawable id doubles as the item id, so the listener below can match the tap.
            toolbar?.menu?.add(0, drawableId, 0, "")?.apply {
                setIcon(drawable)
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
            toolbar?.setSafeOnMenuItemClickListener { item ->
                if (item.getItemId() == drawableId) {
                    val action = actionType
                    val value = actionValue
                    if (action != null && value != null) {
                        dispatchAction(action, value)
                    }
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun setActions(
        actionType: String?,
        actionValue: String?,
        iconName: String?,
    ) {
        this.actionType = actionType
        this.actionValue = actionValue
        this.iconName = iconName
    }

    override fun setNavigation(
        title: String?,
        backLabel: String?,
        backUrl: String?,
    ) {
        this.title = title
        this.backLabel = backLabel
        this.backUrl = backUrl
    }

    override fun getTitle(): String? = this.title

    override fun getBackUrl(): String? = this.backUrl

    override fun getBackLabel(): String? = this.backLabel

    private fun dispatchAction(
        actionType: String,
        actionValue: String,
    ) {
        when (actionType) {
            "UPLOAD", "UPLOAD_NAVBAR" -> Unit
            "LINKING_NAVBAR", "LINKING" -> {
                webScreen.getNavigationState()?.showToast(actionValue)
            }

            "JAVASCRIPT", "JAVASCRIPT_NAVBAR" -> {
                // Search opens only if the script names the vendor filter form and the legacy flag
                // is on; otherwise the text goes to setTitle.
                if (actionValue.contains("#app-mobile-vendors-filter-form") &&
                    flagSystemManager.isLegacyFallbackEnabled()
                ) {
                    webScreen.loadingState?.openSearch()
                } else {
                    webScreen.getNavigationState()?.setTitle(actionValue)
                }
            }
        }
    }

    private fun hasDestCountryParam(webScreen: ConnectionErrorScreen): Boolean {
        val urlStr = webScreen.getWebView()?.url
        // A null or malformed URL gives false. The check is a plain substring match, so
        // "?destCountry=FR" and "?xdestCountry=1" both give true.
        return runCatching {
            val url = URL(urlStr)
            if (url.query == null) return false
            url.query.contains("destCountry")
        }.getOrElse { false }
    }
}
