/*
 * Parses a JSON nav bar payload into one current item and derives typed actions and an icon from
 * it on demand. parseData and clearParams are the only writers of that item, and every getter
 * reads it, so results reflect only the latest parse.
 */
package net.wellavik.launcher.presentation.screens.webview.navbaritemmanager

import android.content.Context
import android.webkit.URLUtil
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.getDrawableFromMipmap
import com.bravatec.android.lib.base.interfaces.Converter
import timber.log.Timber

class NavBarActionItemManager(private val appContext: Context) : NavBarActionHandler, Converter {

    /**
     * Null when nothing has been parsed yet, after clearParams, or after a payload failed to
     * decode.
     */
    private var currentItem: NavBarActionItem? = null

    private val tag = "NavBarActionItemManager"

    override fun parseData(data: String) {
        Timber.tag(tag).d("Data: $data")

        // Any exception while decoding yields null, which still replaces the previous item, so a
        // bad payload clears old state instead of keeping it.
        val item = runCatching { data.convertFromJsonRaw(NavBarActionItem::class) }.getOrNull()
        setCurrentItem(item)

        Timber.tag(tag)
            .d(
                "NavBarItem: buttonIcon: ${getNavBarItem()?.buttonIcon}, " +
                    "buttonText: ${getNavBarItem()?.buttonText}, " +
                    "buttonBadgeNumber: ${getNavBarItem()?.buttonBadgeNumber}, " +
                    "actionType: ${getNavBarItem()?.actionType}",
            )

        // Logging only: the action is decoded here to show its fields and then discarded; each
        // getter decodes it again when called.
        getNavBarItem()?.let { item ->
            when {
                item.isJavascriptAction -> {
                    Timber.tag(tag).d("Web action: ${getWebAction()?.jsAction}")
                }
                item.isShareAction -> {
                    val content = getShareContent()
                    Timber.tag(tag)
                        .d(
                            "Share action: ${content?.text}, " +
                                "${content?.dialogTitle}, " +
                                "${content?.subject}, " +
                                "${content?.gaTrackClick}",
                        )
                }
                item.isModalAction -> {
                    Timber.tag(tag).d("Modal action: ${getOpenModal()?.url}")
                }
            }
        }
    }

    /**
     * Turns the untyped action back into JSON and maps it onto the requested class; none of the
     * action getters checks actionType, so they rely on the caller having checked the item's
     * flags.
     */
    override fun getOpenModal(): Action.NativeAction.OpenModal? =
        getNavBarItem()?.action
            ?.toJsonElement
            ?.jsonTo(Action.NativeAction.OpenModal::class)

    override fun getNavBarItem(): NavBarActionItem? = currentItem

    override fun getWebAction(): Action.WebAction? =
        getNavBarItem()?.action
            ?.toJsonElement
            ?.jsonTo(Action.WebAction::class)

    override fun getShareContent(): Action.NativeAction.ShareContent? =
        getNavBarItem()?.action
            ?.toJsonElement
            ?.jsonTo(Action.NativeAction.ShareContent::class)

    /**
     * Modal and javascript items prefer buttonIcon over buttonText; share items always get the
     * platform share icon whatever those fields hold; other types get null.
     */
    override fun getIcon(): Icon? =
        getNavBarItem()?.run {
            when {
                isModalAction || isJavascriptAction -> {
                    when {
                        buttonIcon != null -> {
                            if (URLUtil.isValidUrl(buttonIcon)) {
                                Icon.ImageIcon.UrlIcon(buttonIcon)
                            } else {
                                Icon
                                    .ImageIcon
                                    .DrawableIcon(appContext.getDrawableFromMipmap(buttonIcon))
                            }
                        }
                        buttonText != null -> {
                            Icon.TextIcon(buttonText)
                        }
                        else -> null
                    }
                }
                isShareAction -> {
                    Icon.ImageIcon.DrawableIcon(appContext.drawable(android.R.drawable.ic_menu_share))
                }
                else -> null
            }
        }

    /**
     * After this, every getter returns null until the next parseData.
     */
    override fun clearParams() {
        Timber.tag(tag).d("cleanPreviousParams")
        setCurrentItem(null)
    }

    private fun setCurrentItem(item: NavBarActionItem?) {
        currentItem = item
    }
}
