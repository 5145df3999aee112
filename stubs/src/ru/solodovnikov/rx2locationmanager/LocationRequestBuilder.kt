// Stand-in for the RxJava location request builder (ru.solodovnikov rx2locationmanager, not served):
// the last known fix of each provider, else the default location, as an RxJava Maybe.
package ru.solodovnikov.rx2locationmanager

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import io.reactivex.Maybe
import java.util.concurrent.TimeUnit

/** How old a fix may be, or how long a request may take. */
class LocationTime(val time: Long, val timeUnit: TimeUnit)

/** Turns a request's errors into an empty result (a null transformer passes them on). */
class IgnoreErrorTransformer(private val errorsToIgnore: List<Class<out Throwable>>?)

class LocationRequestBuilder(private val context: Context) {
    private val providers = mutableListOf<Pair<String, LocationTime>>()
    private var defaultLocation: Location? = null

    fun addLastLocation(provider: String, howOldCanBe: LocationTime?, transformer: IgnoreErrorTransformer?) =
        apply { providers += provider to (howOldCanBe ?: LocationTime(Long.MAX_VALUE, TimeUnit.MILLISECONDS)) }

    fun addRequestLocation(provider: String, timeOut: LocationTime?, transformer: IgnoreErrorTransformer?) =
        apply { providers += provider to LocationTime(Long.MAX_VALUE, TimeUnit.MILLISECONDS) }

    fun setDefaultLocation(location: Location?) = apply { defaultLocation = location }

    @SuppressLint("MissingPermission")
    fun create(): Maybe<Location> = Maybe.defer {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        val fix = providers.firstNotNullOfOrNull { (provider, maxAge) ->
            runCatching { manager?.getLastKnownLocation(provider) }.getOrNull()
                ?.takeIf { System.currentTimeMillis() - it.time <= maxAge.timeUnit.toMillis(maxAge.time) }
        } ?: defaultLocation
        if (fix != null) Maybe.just(fix) else Maybe.empty()
    }
}
