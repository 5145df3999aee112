/*
 * Registers tracking in a Koin module: one shared repository exposed as InternalTrackingSender,
 * and a TrackingService built anew on each resolution.
 */
package di2

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import app.tracking3.TrackingService
import app.tracking3.TrackingServiceImpl
import tracking.TrackingRepositoryImpl
import tracking.data.TrackingRemoteSourceImpl
import tracking2.InternalTrackingSender

internal inline fun vendorModule(
    rootUrl: String,
    noinline isInternetAvailable: () -> Boolean
): Module = module {
    // rootUrl and the connectivity check are captured when this single is first created.
    single { TrackingRepositoryImpl(TrackingRemoteSourceImpl(get(), rootUrl, isInternetAvailable)) } bind InternalTrackingSender::class
    factory { TrackingServiceImpl(get()) } bind TrackingService::class
}
