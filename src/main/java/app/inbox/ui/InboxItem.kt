/*
 * Defines the inbox list item type, with a default id of 0 and an empty title. Titled entries add
 * a subtitle and an icon, while the empty-state object keeps both defaults.
 */
package app.inbox.ui

import android.graphics.drawable.Drawable
import list.model.ListItem
import com.bravatec.android.lib.base.interfaces.pagination.PaginationItem

interface InboxItem: ListItem, PaginationItem {
    override val id: Int
        get() = 0

    override val title: String
        get() = ""

    class TitledInboxItem(
        override val title: String,
        val subtitle: String,
        val icon: Drawable?
    ): InboxItem

    object EmptyInboxItem: InboxItem
}
