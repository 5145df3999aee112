/*
 * Defines the contract for sending internal trackings remotely, reporting success as a Boolean or
 * failure as a CustomError inside a Single.
 */
package tracking.data

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result

import io.reactivex.rxjava3.core.Single

import net.wellavik.core.core_domain_tracking.data.datasources.remotetracking.model.RemoteSendInternalTrackingsInput

interface TrackingRemoteSource {
    fun sendInternalTrackings(input: RemoteSendInternalTrackingsInput): Single<Result<Boolean, CustomError>>
}
