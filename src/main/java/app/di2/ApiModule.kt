package app.di2

import com.bravatec.android.lib.http_client.client.HttpClient
import carddomain.GetNorleVanUseCase
import contest.ContestUseCase
import contest.ContestUseCaseImpl
import deals.GetDealsUseCase
import dressesdomain.DressesCardUseCase
import dressesdomain.DressesCardUseCaseImpl
import deals.GetDealsUseCaseImpl
import nordebex.share.NordeBexShareSource
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import quanelix.QuaneLixUseCase
import registry.RegistryCardViewModelImpl
import registry.RegistryUseCase
import quanelix.QuaneLixUseCaseImpl
import shopusecase.ShopUseCase
import shopusecase.ShopUseCaseImpl
import reviewusecase.ReviewUseCase
import ui.dealscard.DealsCardView
import app.websites.domain.WebsitesUseCase
import app.websites.domain.WebsitesUseCaseImpl
import usecase.LogDealImpressionUseCase
import usecase.KeepSearchingVendorsUseCase
import usecase.VendorCardUseCase
import usecase.GuestListCardUseCase
import welnelio.MyWelneLioViewModelImpl
import usecases.GetConciergeStatusUseCase
import usecases.GetConciergeStatusUseCaseImpl

/**
 * Every HTTP-backed definition captures the same httpClient and apiUrl from these parameters
 * instead of resolving them with get(), so they are not container definitions and using a
 * different client or URL means building a new module. apiUrl stays a Lazy and is handed on
 * unread, so the URL is not computed when the module is built.
 */
fun createModule(
    httpClient: HttpClient,
    apiUrl: Lazy<String>
): Module = module {

    // Definitions are only created when first requested, so the order of declarations in this
    // block does not matter as long as every type asked for by get() is declared somewhere in the
    // container. A missing one fails at resolution time.
    single { ContextServiceDefinition(this, it) }

    single { HttpServiceDefinitionM(httpClient, apiUrl)(this, it) }

    // viewModel definitions are tied to the requesting ViewModelStoreOwner, so a screen gets the
    // same instance back across configuration changes instead of a new one.
    viewModel { EmptyViewModelDefinition.instance(this, it) }

    viewModel { MainViewModelDefinition.instance(this, it) }

    // The home view model's use cases.
    single<GetConciergeStatusUseCase> { GetConciergeStatusUseCaseImpl(get()) }

    single<GetDealsUseCase> { GetDealsUseCaseImpl(get()) }

    factory { LogDealImpressionUseCase(get()) }

    viewModel { AnalyticsViewModelDefinition.instance(this, it) }

    viewModel { CompositeViewModelDefinitionB(this, it) } bind DealsCardView::class

    // The reward and review cards of the home screen.
    single<ContestUseCase> { ContestUseCaseImpl(httpClient, apiUrl) }

    single { ReviewUseCase(httpClient, apiUrl) }

    single { HttpServiceDefinitionP(httpClient, apiUrl)(this, it) }

    viewModel { AnalyticsViewModelDefinitionE(this, it) }

    viewModel { AnalyticsViewModelDefinitionI(this, it) }

    // The saved-dresses and tools-progress cards.
    single<DressesCardUseCase> { DressesCardUseCaseImpl(httpClient, apiUrl) }

    single<QuaneLixUseCase> { QuaneLixUseCaseImpl(httpClient, apiUrl) }

    viewModel { AnalyticsViewModelDefinition2(this, it) }

    viewModel { AnalyticsViewModelDefinitionE2(this, it) }

    // The shop card.
    single<ShopUseCase> { ShopUseCaseImpl(httpClient, apiUrl) }

    viewModel { AnalyticsViewModelDefinitionA(this, it) }

    // The share-your-wedding card.
    single<NordeBexShareSource> { HttpServiceDefinitionL(httpClient, apiUrl)(this, it) }

    viewModel { AnalyticsViewModelDefinitionC(this, it) }

    // The wedding-website card.
    single<WebsitesUseCase> { WebsitesUseCaseImpl(httpClient, apiUrl) }

    viewModel { AnalyticsViewModelDefinitionB(this, it) }

    // The gift registry card.
    single<RegistryUseCase> { HttpServiceFactoryF(httpClient, apiUrl)(this, it) }

    viewModel { RegistryCardViewModelImpl(get(), get()) }

    // The my-vendors card.
    single { VendorCardUseCase(httpClient, apiUrl) }

    viewModel { MyWelneLioViewModelImpl(get(), get()) }

    // The keep-searching card.
    single { KeepSearchingVendorsUseCase(httpClient, apiUrl) }

    viewModel { AnalyticsViewModelDefinitionC2(this, it) }

    // The guests-app card.
    single { GetNorleVanUseCase(httpClient, apiUrl) }

    viewModel { AnalyticsViewModelDefinitionF(this, it) }

    // The guest list card.
    single { GuestListCardUseCase(httpClient, apiUrl) }

    viewModel { AnalyticsViewModelDefinitionG(this, it) }

    // One shared config instance for every HomeScreenCardAdapter built by the factory below.
    single { ToolsEventsDefinition(this, it) }

    // The filters of the vendor directory: cities, vendors by name and the expanded filter groups.
    single { HttpDirectServiceDefinition(httpClient, apiUrl)(this, it) }

    factory { EmptyServiceDefinition.instance(this, it) }

    factory { EmptyServiceDefinition2(this, it) }

    factory { PairBundleDefinition.instance(this, it) }

    factory { SessionDefinition.instance(this, it) }

    factory { RemoteServiceDefinition(httpClient, apiUrl)(this, it) }

    viewModel { FeedViewModelDefinition.instance(this, it) }
}
