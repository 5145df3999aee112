/*
 * Contract for a host that shows a pending-message count or state, where title and message default
 * to null. It also gives access to the toolbar, the navigation listener and the app bar offset.
 */
package base

import androidx.appcompat.widget.Toolbar

interface PendingMessagesHost {

    fun setPendingCount(pendingCount: Int)
    fun setPendingMessages(
        hasNotReceivedMessages: Boolean,
        title: String? = null,
        message: String? = null
    )

    fun getToolbar(): Toolbar?
    fun getNavigationListener(): NavigationListener?
    fun getAppBarOffset(): Float
}
