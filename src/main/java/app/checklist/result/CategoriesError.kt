/*
 * Failure types for expense-category operations, each a data class extending ErrorResponse that
 * can carry an optional underlying Throwable as its cause.
 */
package app.checklist.result

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Sealed, so a when over these errors can be exhaustive.
 */
sealed class CategoriesError : ErrorResponse() {
    data class NotSaved(override val cause: Throwable? = null) : CategoriesError()
    data class CategoryNotSelected(override val cause: Throwable? = null) : CategoriesError()
    data class CategoriesNotFound(override val cause: Throwable? = null) : CategoriesError()
    data class InvalidEstimatedCost(override val cause: Throwable? = null) : CategoriesError()
    data class InvalidDescription(override val cause: Throwable? = null) : CategoriesError()
}
