/*
 * Defines two singleton ErrorResponse cases, ServerError and NoConnection.
 */
package planner.errors

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class PlannerError : ErrorResponse() {

    object ServerError : PlannerError()

    object NoConnection : PlannerError()
}
