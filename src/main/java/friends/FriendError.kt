/*
 * Error type for friend loading, where RequestError carries the failing cause.
 */
package friends

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class FriendError : ErrorResponse() {

    class RequestError(override val cause: Throwable?) : FriendError()
}
