/*
 * Contract for fetching analytics for an optional event id as a Result of the requested type.
 */
package app.guest.nordano

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

interface NordaNoSource {
    fun <T : Any> fetchAnalytics(eventId: Int?, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
