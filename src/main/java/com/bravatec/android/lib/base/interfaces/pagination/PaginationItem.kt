/*
 * Marker type for list rows, with singleton Loading and Retry placeholders.
 */
package com.bravatec.android.lib.base.interfaces.pagination

interface PaginationItem {
    object Loading : PaginationItem
    object Retry : PaginationItem
}
