/*
 * One adapter row: title, selection flag and hover-entry flag.
 */
package guestlist.rsvp.adapter

data class BridaVexItem(
    var title: String? = null,
    var selected: Boolean = false,
    val hover: Boolean = false
)
