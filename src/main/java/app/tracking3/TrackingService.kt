/*
 * Declares the contract for sending internal tracking events, reporting a boolean success or an
 * ErrorResponse failure.
 */
package app.tracking3

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_tracking.domain.entities.SendInternalTrackingsInput

interface TrackingService {
    /**
     * Failures are returned as ErrorResponse values.
     */
    fun sendInternalTrackings(input: SendInternalTrackingsInput): Single<Result<Boolean, ErrorResponse>>
}
