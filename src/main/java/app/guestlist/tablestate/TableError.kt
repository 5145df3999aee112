/*
 * Gathers the failures of table operations into one sealed ErrorResponse hierarchy, so a when over
 * TableError can be exhaustive; each case may carry its causing Throwable.
 */
package app.guestlist.tablestate

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class TableError: ErrorResponse() {
    data class InvalidTableName(override val cause: Throwable? = null): TableError()
    data class TableInfoNotFound(override val cause: Throwable? = null): TableError()
    /**
     * Keeps the guest count and the table size that failed the check.
     */
    data class InvalidTableSize(val numGuests: Int, val tableSize: Int, override val cause: Throwable? = null): TableError()
    data class TableNotSaved(override val cause: Throwable? = null): TableError()
    data class TableNotDeleted(override val cause: Throwable? = null): TableError()
}
