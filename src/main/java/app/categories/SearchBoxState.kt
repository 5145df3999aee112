package app.categories

import android.content.ComponentCallbacks
import cn.GroupListener
import session.UserProvider
import dn.ExpandableGroup
import app.navigation.deep.ExtraSessionDataProvider
import zalvevo.inject
import l60.Category
import config.server.ThirdServiceStore
import chat.bot.ChatStatusManager
import chat.bot.NativeChatManager
import webview.LocationHelper

/**
 * Implements ComponentCallbacks, which the inject() delegates below are used on.
 */
internal abstract class SearchBoxState : ComponentCallbacks {
    /**
     * Mirrors expand and collapse onto the Category itself; any group that is not a Category
     * throws ClassCastException.
     */
    private val groupExpandListener = object : GroupListener {
        override fun onGroupCollapsed(group: ExpandableGroup<*>) {
            (group as Category).setExpanded(false)
        }

        override fun onGroupExpanded(group: ExpandableGroup<*>) {
            (group as Category).setExpanded(true)
        }
    }

    /**
     * Each dependency is resolved on first access.
     */
    private val geolocationManager: LocationHelper by inject()
    private val thirdServiceStore: ThirdServiceStore by inject()
    private val userProvider: UserProvider by inject()
    private val nativeChatManager: NativeChatManager by inject()
    private val chatStatusManager: ChatStatusManager by inject()
    private val extraSessionDataProvider: ExtraSessionDataProvider by inject()
}
