package mappers

import contacts.list.ListItem

/**
 * The contacts in name order, each run of names with the same first letter under its letter's
 * header; the last contact of a run draws no separator.
 */
fun List<ListItem.Contact>.toListItems(): List<ListItem> {
    val items = mutableListOf<ListItem>()
    sortedBy { it.fullName().lowercase() }
        .groupBy { it.fullName().first().uppercaseChar().toString() }
        .forEach { (letter, contacts) ->
            items.add(ListItem.HeaderLetter(letter))
            contacts.forEachIndexed { index, contact ->
                contact.drawSeparator = index < contacts.lastIndex
                items.add(contact)
            }
        }
    return items
}
