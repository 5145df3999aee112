/*
 * Keeps Loading and Retry placeholder rows at the end of an adapter's item list and reports each
 * change through the notify callbacks. runPagination fires onRunPagination only when position
 * exactly equals total.
 */
package com.bravatec.android.lib.base.interfaces.pagination

interface Pagination {
    val itemList: MutableList<PaginationItem>
    val onRunPagination: () -> Unit
    fun notifyItemInserted(position: Int)

    fun notifyItemRemoved(position: Int)

    fun runPagination(position: Int, total: Int) {
        if (position == total) {
            onRunPagination()
        }
    }

    fun insertLoading() {
        itemList.add(PaginationItem.Loading)
        // After add, lastIndex is the new placeholder's position.
        notifyItemInserted(itemList.lastIndex)
    }

    fun removeLoading() {
        // Only the first matching placeholder is removed, and removal is notified only when one
        // was present.
        if (itemList.remove(PaginationItem.Loading)) {
            notifyItemRemoved(itemList.lastIndex)
        }
    }

    fun insertRetry() {
        itemList.add(PaginationItem.Retry)
        notifyItemInserted(itemList.lastIndex)
    }

    fun removeRetry() {
        if (itemList.remove(PaginationItem.Retry)) {
            notifyItemRemoved(itemList.lastIndex)
        }
    }
}
