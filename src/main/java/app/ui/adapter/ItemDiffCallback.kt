/*
 * Compares two ListItem values in two ways: a needs an equal title and type, and b only needs an
 * equal id.
 */
package app.ui.adapter

import androidx.recyclerview.widget.h_2

import sdk.consent.ListItem

class ItemDiffCallback : h_2.f_2<ListItem>() {
    override fun a(oldItem: ListItem, newItem: ListItem): Boolean {
        return oldItem.title == newItem.title &&  oldItem.type == newItem.type
    }

    override fun b(oldItem: ListItem, newItem: ListItem): Boolean {
        return oldItem.id == newItem.id

    }
}
