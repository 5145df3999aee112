/*
 * Builds a Koin module that registers the vendor catalog, search, provider, favourites, consent
 * and message-group classes as singletons. Each single creates its instance on first request and
 * reuses it afterwards. The bind suffix also registers that instance under the named interface, so
 * callers can ask for the interface type. Constructor arguments come from get(), which Koin
 * resolves by type when the instance is created. Each such dependency must therefore be declared
 * in this module or in another loaded module.
 */
package di5

import app.vendor.data.VendorPresenter
import app.vendor.data.VendorRemoteRepository
import app.vendor.remote.VendorRemoteDataSource
import app.vendor.remote.VendorRemoteDataSourceImpl
import app.vendor.search.ProviderService
import app.vendor.search.VendorSearchService
import app.favourites.FavouriteGroupsDataSource
import app.favourites.FavouriteGroupsSource
import app.vendor2.AddVendorInteractor
import app.vendor2.AddVendorUseCase
import app.vendor.VendorSearchRepository
import app.vendor.VendorSearchRepositoryImpl
import org.koin.dsl.bind
import org.koin.dsl.module
import provider.ProviderUseCase
import provider.ProviderUseCaseImpl
import providersearch.ProviderSearchGateway
import providersearch.ProviderSearchSource
import vendor.VendorCategoryUseCase
import vendor.VendorCategoryUseCaseImpl
import vendor.consent.VendorConsentRepositoryImpl
import vendor.consent.VendorConsentSource
import vendor.search.VendorSearchUseCase
import vendor.search.VendorSearchUseCaseImpl
import vendor.usecase.GetMessageGroupUseCase
import vendor.usecase.GetMessageGroupUseCaseImpl
import vendor.usecase2.VendorMetadataRepository
import vendor.usecase2.VendorMetadataUseCaseImpl
import vendorcategory.VendorCategoriesUseCase
import vendorcategory.VendorCategoriesUseCaseImpl
import vendorsearch.SearchUseCase
import vendorsearch.SearchUseCaseImpl

/**
 * The URL and connectivity values are used only by the remote data source below. vendorsApiUrl
 * stays a Lazy and isInternetAvailable stays a function, so neither is evaluated while the module
 * is being built.
 */
fun catalogModule(coreApiUrl: String, toolsApiUrl: String, vendorsApiUrl: Lazy<String>, isInternetAvailable: () -> Boolean) =
    module {
        single {
            // get() fills the first constructor parameter from the graph, and the other arguments
            // are the values captured from catalogModule's parameters.
            VendorRemoteDataSourceImpl(
                get(),
                coreApiUrl,
                toolsApiUrl,
                vendorsApiUrl,
                isInternetAvailable
            )
        } bind VendorRemoteDataSource::class
        // The same VendorRemoteRepository instance serves requests for both its own class and
        // ProviderService.
        single {
            VendorRemoteRepository(get())
        } bind ProviderService::class
        single {
            VendorPresenter(get())
        } bind VendorSearchService::class
        single {
            VendorCategoriesUseCaseImpl(get())
        } bind VendorCategoriesUseCase::class
        single {
            AddVendorInteractor(get())
        } bind AddVendorUseCase::class
        single {
            VendorSearchRepositoryImpl(get())
        } bind VendorSearchRepository::class
        single {
            VendorCategoryUseCaseImpl(get())
        } bind VendorCategoryUseCase::class
        single {
            VendorMetadataUseCaseImpl(get())
        } bind VendorMetadataRepository::class
        single {
            VendorSearchUseCaseImpl(get())
        } bind VendorSearchUseCase::class
        single {
            ProviderSearchGateway(get())
        } bind ProviderSearchSource::class
        single {
            ProviderUseCaseImpl(get())
        } bind ProviderUseCase::class
        single {
            FavouriteGroupsDataSource(get())
        } bind FavouriteGroupsSource::class
        single {
            GetMessageGroupUseCaseImpl(get())
        } bind GetMessageGroupUseCase::class
        single {
            SearchUseCaseImpl(get())
        } bind SearchUseCase::class
        single {
            VendorConsentRepositoryImpl(get())
        } bind VendorConsentSource::class
    }
