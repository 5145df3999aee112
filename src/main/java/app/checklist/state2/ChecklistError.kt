/*
 * Lists the checklist failures as ErrorResponse subtypes. Each one can carry the Throwable that
 * caused it, and cause defaults to null so a failure can be reported without one.
 */
package app.checklist.state2

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ChecklistError : ErrorResponse() {
    data class BudgetNotLinked(
        override val cause: Throwable? = null
    ) : ChecklistError()

    data class BudgetNotUnlinked(
        override val cause: Throwable? = null
    ) : ChecklistError()

    data class CategoryNotLinked(
        override val cause: Throwable? = null
    ) : ChecklistError()

    data class CategoryNotUnlinked(
        override val cause: Throwable? = null
    ) : ChecklistError()

    data class DealNotSubscribed(
        override val cause: Throwable? = null
    ) : ChecklistError()

    data class DetailNotFound(
        override val cause: Throwable? = null
    ) : ChecklistError()

    data class NoteNotAdded(
        override val cause: Throwable? = null
    ) : ChecklistError()

    data class NoteNotDeleted(
        override val cause: Throwable? = null
    ) : ChecklistError()

    /**
     * Only StatusNotChanged also carries a completed flag. Because these are data classes, two
     * errors with equal fields, including the same cause, compare equal.
     */
    data class StatusNotChanged(
        val completed: Boolean,
        override val cause: Throwable? = null
    ) : ChecklistError()

    data class TaskNotDeleted(
        override val cause: Throwable? = null
    ) : ChecklistError()
}
