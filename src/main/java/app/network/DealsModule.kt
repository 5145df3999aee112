/*
 * Koin wiring for deals. The use case and subscription source are built fresh on each request,
 * while the repository and remote data source are shared singletons. The remote source takes the
 * graph's HttpClient plus this function's URL and connectivity check.
 */
package app.network

import com.bravatec.android.lib.http_client.client.HttpClient
import deals.DealRepository
import deals2.DealsRepositoryImpl
import org.koin.dsl.bind
import org.koin.dsl.module
import deals.DealsRemoteDataSource
import deals.DealsRepositoryImpl as DealsRemoteDataSourceImpl
import subscriptions.SubscriptionSource
import subscriptions.SubscriptionSourceImpl
import deals.DealsUseCase
import deals.DealsUseCaseImpl

fun dealsModule(apiUrl: String, isInternetAvailable: () -> Boolean) = module {

    factory { DealsUseCaseImpl(get<DealRepository>()) } bind DealsUseCase::class

    factory { SubscriptionSourceImpl(get<DealRepository>()) } bind SubscriptionSource::class

    // This DealsRepositoryImpl is the deals2 class. The deals class of that name is imported under
    // the alias used below.
    single { DealsRepositoryImpl(get<DealsRemoteDataSource>()) } bind DealRepository::class

    single {
        DealsRemoteDataSourceImpl(
            get<HttpClient>(),
            apiUrl,
            isInternetAvailable
        )
    } bind DealsRemoteDataSource::class
}
