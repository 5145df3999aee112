/*
 * The ways loading the expense list can fail; NotFound carries an optional cause.
 */
package expenses.domain

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ExpenseListError : ErrorResponse() {
    data class NotFound(override val cause: Throwable? = null) : ExpenseListError()
}
