/*
 * Builds the dependency module for the experimentation feature from the caller's settings and
 * callbacks. An HTTP factory that carries the key and version headers feeds the remote data
 * source. A Room database supplies the DAO behind the local data source. The service is built last
 * from two dependencies resolved by type. Every binding is a singleton.
 */
package app.flipper2

import android.content.Context
import app.flipper.FlipperDataSource
import app.flipper.RemoteFlipperDataSource
import org.koin.dsl.bind
import org.koin.dsl.module
import flipper.datasource.ExperimentDao
import flipper.datasource.LocalFlipperDataSource
import flipper.datasource.LocalFlipperDataSourceImpl
import flipper.event.FlipperEvent
import flipper.service.FlipperService
import flipper.service.FlipperServiceApi
import network.client.HttpHeader
import network.client.HttpServiceFactory
import network.client.ServiceFactory
import net.wellavik.libs.lib_flipper.datasources.local.FlipperDatabase
import androidx.room.Room
import java.io.Serializable

fun createFlipperModule(
    debug: Boolean,
    apiKey: String,
    sessionBucketingIdProvider: () -> String?,
    userBucketingIdProvider: () -> String?,
    trackInAnalytics: (String) -> Unit,
    trackInNativeError: (FlipperEvent) -> Unit,
    trackInNativeOk: (String, Map<String, Serializable>) -> Unit
) = module {

    single {
        HttpServiceFactory().apply {
            // Request logging follows the debug flag.
            loggingEnabled = debug
            addHeader(HttpHeader("x-api-key", apiKey))
            addHeader(HttpHeader("accept-version", "v1"))
        }
    } bind ServiceFactory::class

    // Debug builds use the QA endpoint and release builds use the production endpoint; the
    // tracking callbacks are passed through unchanged.
    single {
        RemoteFlipperDataSource(
            httpClient = get<ServiceFactory>(),
            baseUrl = if (!debug) {
                "https://api.experimentation.example/"
            } else {
                "https://qa-api.experimentation.example/"
            },
            sessionBucketingIdProvider = sessionBucketingIdProvider,
            userBucketingIdProvider = userBucketingIdProvider,
            trackInAnalytics = trackInAnalytics,
            trackInNativeError = trackInNativeError,
            trackInNativeOk = trackInNativeOk
        )
    } bind FlipperDataSource::class

    single {
        // Resolves the Context from the container; the database file is named flipper-db.
        Room.databaseBuilder(
            get<Context>(),
            FlipperDatabase::class.java,
            "flipper-db"
        ).build()
    } bind FlipperDatabase::class

    single { get<FlipperDatabase>().experimentDao() } bind ExperimentDao::class

    single {
        LocalFlipperDataSourceImpl(dbDao = get())
    } bind LocalFlipperDataSource::class

    // Both constructor arguments are resolved by type when the service is created, so bindings for
    // them must exist in the container.
    single { FlipperService(get(), get()) } bind FlipperServiceApi::class
}
