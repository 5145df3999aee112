package contacts.mapper

import contacts.list.ListItem
import mappers.toListItems

/** Turns contacts into the rows of a contacts list: each contact under the header of its initial. */
object ListItemMapper {
    fun map(contacts: List<ListItem.Contact>): List<ListItem> = contacts.toListItems()
}
