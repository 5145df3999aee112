/*
 * A sealed error response with an Unexpected case that carries an optional throwable cause.
 */
package app.categories

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GetCategoriesError : ErrorResponse() {
    data class Unexpected(override val cause: Throwable? = null) : GetCategoriesError()
}
