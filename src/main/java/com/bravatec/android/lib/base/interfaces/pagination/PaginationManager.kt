/*
 * Tracks the next page number and whether more pages exist. A null or empty page clears
 * hasMoreItems, and resetPagination starts over at initPage.
 */
package com.bravatec.android.lib.base.interfaces.pagination

interface PaginationManager {
    val initPage: Int
    var nextPage: Int
    var hasMoreItems: Boolean
    val isFirstPage: Boolean
        get() = nextPage == initPage

    fun <T> increaseNextPage(list: List<T>?) {
        if (list.isNullOrEmpty()) {
            hasMoreItems = false
        } else {
            nextPage += 1
        }
    }

    fun resetPagination() {
        nextPage = initPage
        hasMoreItems = true
    }
}
