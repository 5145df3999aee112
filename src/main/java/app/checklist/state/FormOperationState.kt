/*
 * Defines three form-operation failures as ErrorResponse subtypes, each a data class whose
 * optional cause defaults to null.
 */
package app.checklist.state

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class FormOperationState : ErrorResponse() {
    data class FormDataNotFound(override val cause: Throwable? = null) : FormOperationState()

    data class NotUpdated(override val cause: Throwable? = null) : FormOperationState()

    data class NotCreated(override val cause: Throwable? = null) : FormOperationState()
}
