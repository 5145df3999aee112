package model

import list.model.ListItem

/** The items a list search found. */
class SearchResult(private val items: List<ListItem>) {
    fun results(): List<ListItem> = items
}
