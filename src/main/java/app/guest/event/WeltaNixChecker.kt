/*
 * Declares one asynchronous query by event id whose result is a Boolean or an ErrorResponse.
 */
package app.guest.event

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface WeltaNixChecker {

    fun hasWeltaNix(eventId: Int): Single<Result<Boolean, ErrorResponse>>
}
