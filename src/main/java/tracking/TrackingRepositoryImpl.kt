/*
 * Sends internal tracking events by converting the domain input into the remote model and passing
 * it to the remote source, and returns that source's Single.
 */
package tracking

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_tracking.data.datasources.remotetracking.model.RemoteSendInternalTrackingsInput
import net.wellavik.core.core_domain_tracking.domain.entities.SendInternalTrackingsInput
import tracking.data.TrackingRemoteSource
import tracking2.InternalTrackingSender

internal class TrackingRepositoryImpl(private val remoteDS: TrackingRemoteSource) : InternalTrackingSender,
    Converter {

    override fun sendTrackings(input: SendInternalTrackingsInput): Single<Result<Boolean, CustomError>> =
        try {
            // The conversion and the call both run right away, while the Single is being built,
            // not when it is subscribed to.
            remoteDS.sendInternalTrackings(
                input.convert(
                    RemoteSendInternalTrackingsInput::class
                )
            )
        } catch (exception: Exception) {
            // Only exceptions thrown while converting or building the Single are caught here, and
            // these become a Failure; errors that the returned Single emits later pass through
            // unchanged.
            Single.just(Failure(Unexpected(cause = exception)))
        }
}
