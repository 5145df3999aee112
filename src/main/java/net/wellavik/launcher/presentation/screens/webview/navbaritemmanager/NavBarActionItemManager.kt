package net.wellavik.launcher.presentation.screens.webview.navbaritemmanager

import android.content.Context
import android.webkit.URLUtil
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.getDrawableFromMipmap
import com.bravatec.android.lib.base.interfaces.Converter
import h20.d_2
import ut0.a_2

class NavBarActionItemManager(private val appContext: Context) : NavBarActionHandler, Converter {

    private var currentItem: NavBarActionItem? = null

    private val tag = "NavBarActionItemManager"

    override fun parseData(data: String) {
        a_2.g(tag).a("Data: $data")

        // Malformed JSON gives null instead of throwing, and null also replaces any item stored
        // before.
        val item = runCatching { convertFromJsonRaw(data, NavBarActionItem::class) }.getOrNull()
        setCurrentItem(item)

        a_2.g(tag)
            .a(
                "NavBarItem: buttonIcon: ${getNavBarItem()?.buttonIcon}, " +
                    "buttonText: ${getNavBarItem()?.buttonText}, " +
                    "buttonBadgeNumber: ${getNavBarItem()?.buttonBadgeNumber}, " +
                    "actionType: ${getNavBarItem()?.actionType}",
            )

        getNavBarItem()?.let { item ->
            when {
                item.isJavascriptAction -> {
                    a_2.g(tag).a("Web action: ${getWebAction()?.jsAction}")
                }
                item.isShareAction -> {
                    val content = getShareContent()
                    a_2.g(tag)
                        .a(
                            "Share action: ${content?.text}, " +
                                "${content?.dialogTitle}, " +
                                "${content?.subject}, " +
                                "${content?.gaTrackClick}",
                        )
                }
                item.isModalAction -> {
                    a_2.g(tag).a("Modal action: ${getOpenModal()?.url}")
                }
            }
        }
    }

    /**
     * Does not check actionType: any action object is converted to OpenModal. Null when there is
     * no item, action or JSON element.
     */
    override fun getOpenModal(): Action.NativeAction.OpenModal? =
        getNavBarItem()?.action
            ?.toJsonElement
            ?.jsonTo(Action.NativeAction.OpenModal::class)

    override fun getNavBarItem(): NavBarActionItem? = currentItem

    /**
     * Same conversion as getOpenModal, also without an actionType check.
     */
    override fun getWebAction(): Action.WebAction? =
        getNavBarItem()?.action
            ?.toJsonElement
            ?.jsonTo(Action.WebAction::class)

    override fun getShareContent(): Action.NativeAction.ShareContent? =
        getNavBarItem()?.action
            ?.toJsonElement
            ?.jsonTo(Action.NativeAction.ShareContent::class)

    /**
     * Modal and javascript items prefer buttonIcon over buttonText. Share items always get a fixed
     * drawable and ignore both fields.
     */
    override fun getIcon(): Icon? =
        getNavBarItem()?.run {
            when {
                isModalAction || isJavascriptAction -> {
                    when {
                        buttonIcon != null -> {
                            // A buttonIcon that is not a valid URL is treated as a mipmap resource
                            // name.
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
                    Icon.ImageIcon.DrawableIcon(appContext.drawable(d_2.a))
                }
                else -> null
            }
        }

    /**
     * After this every getter returns null until the next parseData.
     */
    override fun clearParams() {
        a_2.g(tag).a("cleanPreviousParams")
        setCurrentItem(null)
    }

    private fun setCurrentItem(item: NavBarActionItem?) {
        currentItem = item
    }
}
