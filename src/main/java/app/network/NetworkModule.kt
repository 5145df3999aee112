package app.network

import com.bravatec.android.lib.http_client.client.HttpClient
import deals.DealsRepository
import dealsdata.DealsRepositoryImpl
import org.koin.dsl.bind
import org.koin.dsl.module
import remote.DealsRemoteDataSource
import remote.DealsRemoteDataSourceImpl
import subscriptions.SubscriptionSource
import subscriptions.SubscriptionSourceImpl
import usecases.DealsUseCase
import usecases.DealsUseCaseImpl

/**
 * apiUrl and isInternetAvailable are captured once by the remote data source singleton below.
 */
fun create(apiUrl: String, isInternetAvailable: () -> Boolean) = module {

    factory { DealsUseCaseImpl(get<DealsRepository>()) } bind DealsUseCase::class

    factory { SubscriptionSourceImpl(get<DealsRepository>()) } bind SubscriptionSource::class

    // Single, so every factory-built use case and subscription source shares this one repository
    // and its data source.
    single { DealsRepositoryImpl(get<DealsRemoteDataSource>()) } bind DealsRepository::class

    single {
        DealsRemoteDataSourceImpl(
            get<HttpClient>(),
            apiUrl,
            isInternetAvailable
        )
    } bind DealsRemoteDataSource::class
}
