package app.di2

import com.bravatec.android.lib.http_client.client.HttpClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import account.AccountService
import account.AccountServiceImpl
import api.ContentApiService
import api.ToolsApiService
import api.UserApiService
import api.VendorsApiService
import budget.BudgetRepository
import budget.BudgetRepositoryImpl
import budgetcard.BudgetCardViewModel
import budgetcard.BudgetCardViewModelImpl
import card.CardViewModel
import card.CardViewModelImpl
import checklist.ChecklistRepository
import checklist.ChecklistRepositoryImpl
import app.checklist.viewmodel.CheckListCardViewModel
import app.checklist.viewmodel.CheckListCardViewModelImpl
import checklist4.CheckListUseCase
import checklist4.CheckListUseCaseImpl
import contest.ContestUseCase
import contest.ContestUseCaseImpl
import deals.viewmodel.DealsViewModel
import ui.dealscard.DealsCardView
import ui.dealscard.DealsCardViewModelImpl
import app.dresses.viewmodel.DressesContract
import app.dresses.viewmodel.DressesViewModel
import app.dresses.DressesCardActions
import app.dresses.DressesCardViewModelImpl
import dressesdomain.DressesCardUseCase
import dressesdomain.DressesCardUseCaseImpl
import countdown.editor.EditProfileViewModel
import features.FeatureRepository
import features.FeatureRepositoryContract
import features.FeatureWrapper
import features.IntResources
import filterapi.FilterService
import filters2.CitiesFilterMapper
import filters2.CitiesFilterRepository
import filters2.ExtendedFiltersRepository
import filters2.VendorsByNameMapper
import filters2.VendorsByNameRepository
import filters.FiltersViewModel
import app.galtarel.ElnoRiaPresenter
import app.galtarel.ElnoRiaViewModel
import priletro.PrileTro
import priletro.PrileTroViewModel
import guests.GuestRepository
import guests.GuestRepositoryImpl
import app.cydadex.NorleVanViewModelImpl
import app.cydadex.CydaDexViewModel
import app.homescreen2.HomeScreenViewModel
import home.budget.HomeBudgetRepository
import home.budget.HomeBudgetRepositoryImpl
import app.cards.actions.HomeCardActions
import app.cards.actions.HomeCardsAdapter
import homescreen.MainRepository
import homescreen.cards.HomeScreenCardAdapter
import homescreen.cards.HomeScreenCardAdapterConfig
import nornevik.vendors.NorneVikVendorsCardViewModel
import nornevik.vendors.NorneVikVendorsCardViewModelImpl
import app.ui.launcher.LauncherViewModel
import offers.OffersRepository
import offers.OffersRepositoryImpl
import photos.PhotoRepository
import photos.PhotoRepositoryImpl
import profile.ProfileRepository
import profile.ProfileRepositoryImpl
import questions.QuestionRepository
import questions.QuestionRepositoryImpl
import app.nordebex.share.ShareNordeBexCardViewModel
import app.nordebex.share.ShareNordeBexCardViewModelImpl
import nordebex.share.NordeBexShareRepository
import nordebex.share.NordeBexShareSource
import recommended.vendors.PelraNixCard
import recommended.vendors.PelraNixCardViewModelImpl
import registry.RegistryUseCase
import registry.RegistryUseCaseImpl
import app.review9.ReviewCardViewModel
import app.review9.ReviewCardViewModelImpl
import reviews.ReviewRepository
import reviews.ReviewRepositoryImpl
import app.reward.RewardCardActions
import app.reward.RewardCardViewModelImpl
import search.SearchRepository
import search.SearchRepositoryImpl
import app.shopcard.ShopCardViewModel
import app.shopcard.ShopCardViewModelImpl
import storage.StorageViewModelImpl
import stores.CacheStore
import stores.PreferencesStore
import stores.SessionStore
import stores.SettingsStore
import tools.ToolsRepository
import tools.ToolsRepositoryImpl
import app.elvavo.QuaneLixCardViewModel
import app.elvavo.QuaneLixCardViewModelImpl
import utils.SystemUtils
import welnelio.WelneLioContract
import welnelio.WelneLioViewModel
import vendorcarddata.GetWelneLioUseCase
import vendorcarddata.WelneLioUseCaseImpl
import app.vendorsearch.VendorSearchAddRepository
import app.vendorsearch.VendorSearchRepository
import app.profile.vendorsearch.VendorSearchViewModel
import web.WebUseCase
import web.WebUseCaseImpl
import weddingcard.WeddingCardViewModel
import weddingcard.WeddingCardViewModelImpl
import app.websites.state.CardLoadable
import app.websites.state.WebsitesViewModel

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
    single { SystemUtils(get()) }

    single { FilterService(httpClient, apiUrl) } bind FilterService::class

    single { CitiesFilterMapper() }

    single { VendorsByNameMapper() }

    single { VendorsApiService(httpClient, apiUrl) } bind VendorsApiService::class

    single { UserApiService(httpClient, apiUrl) } bind UserApiService::class

    single { ToolsApiService(httpClient, apiUrl) } bind ToolsApiService::class

    single { ContentApiService(httpClient, apiUrl) } bind ContentApiService::class

    single { ExtendedFiltersRepository(httpClient, apiUrl) }

    single { CitiesFilterRepository(get()) }

    single { VendorsByNameRepository(get()) }

    // The bind makes this one singleton resolvable both as FeatureRepository and as
    // FeatureRepositoryContract, without creating a second instance. The same holds for every
    // single with a bind.
    single { FeatureRepository(get()) } bind FeatureRepositoryContract::class

    single { IntResources(get()) } bind FeatureWrapper::class

    single { AccountServiceImpl(httpClient, apiUrl) } bind AccountService::class

    single { RegistryUseCaseImpl(httpClient, apiUrl) } bind RegistryUseCase::class

    single { WebUseCaseImpl(httpClient, apiUrl) } bind WebUseCase::class

    single { ContestUseCaseImpl(httpClient, apiUrl) } bind ContestUseCase::class

    single { WelneLioUseCaseImpl(httpClient, apiUrl) } bind GetWelneLioUseCase::class

    single { QuestionRepositoryImpl(httpClient, apiUrl) } bind QuestionRepository::class

    single { NordeBexShareRepository(httpClient, apiUrl) } bind NordeBexShareSource::class

    single { MainRepository(httpClient, apiUrl) }

    single { OffersRepositoryImpl(httpClient, apiUrl) } bind OffersRepository::class

    single { ProfileRepositoryImpl(httpClient, apiUrl) } bind ProfileRepository::class

    // get() resolves by the parameter type expected by the constructor, so adding a second
    // definition of that type without a qualifier makes the lookup ambiguous.
    single { CheckListUseCaseImpl(get()) } bind CheckListUseCase::class

    single { ReviewRepositoryImpl(get()) } bind ReviewRepository::class

    single { DressesCardUseCaseImpl(httpClient, apiUrl) } bind DressesCardUseCase::class

    single { SearchRepositoryImpl(httpClient, apiUrl) } bind SearchRepository::class

    // Stores are singletons, so every consumer shares one instance and any state it holds for the
    // whole container lifetime.
    single { SettingsStore() }

    single { SessionStore(get()) }

    single { CacheStore(get()) }

    single { PreferencesStore(get()) }

    single { ToolsRepositoryImpl(get()) } bind ToolsRepository::class

    single { VendorSearchRepository(get()) }

    single { VendorSearchAddRepository(get()) }

    single { BudgetRepositoryImpl(httpClient, apiUrl) } bind BudgetRepository::class

    single { ChecklistRepositoryImpl(httpClient, apiUrl) } bind ChecklistRepository::class

    single { GuestRepositoryImpl(httpClient, apiUrl) } bind GuestRepository::class

    single { PhotoRepositoryImpl(httpClient, apiUrl) } bind PhotoRepository::class

    single { HomeBudgetRepositoryImpl(httpClient, apiUrl) } bind HomeBudgetRepository::class

    // viewModel definitions are tied to the requesting ViewModelStoreOwner, so a screen gets the
    // same instance back across configuration changes instead of a new one.
    viewModel { LauncherViewModel(get()) } bind LauncherViewModel::class

    viewModel { ShopCardViewModelImpl(get()) } bind ShopCardViewModel::class

    viewModel { ShareNordeBexCardViewModelImpl(get()) } bind ShareNordeBexCardViewModel::class

    viewModel { DressesViewModel(get()) } bind DressesContract::class

    viewModel { RewardCardViewModelImpl(get()) } bind RewardCardActions::class

    viewModel { NorleVanViewModelImpl(get()) } bind CydaDexViewModel::class

    viewModel { PrileTroViewModel(get()) } bind PrileTro::class

    viewModel { CardViewModelImpl(get()) } bind CardViewModel::class

    viewModel { ReviewCardViewModelImpl(get()) } bind ReviewCardViewModel::class

    viewModel { DressesCardViewModelImpl(get()) } bind DressesCardActions::class

    viewModel { PelraNixCardViewModelImpl(get()) } bind PelraNixCard::class

    viewModel { NorneVikVendorsCardViewModelImpl(get()) } bind NorneVikVendorsCardViewModel::class

    viewModel { CheckListCardViewModelImpl(get()) } bind CheckListCardViewModel::class

    viewModel { BudgetCardViewModelImpl(get()) } bind BudgetCardViewModel::class

    viewModel { QuaneLixCardViewModelImpl(get()) } bind QuaneLixCardViewModel::class

    viewModel { WelneLioViewModel(get()) } bind WelneLioContract::class

    viewModel { DealsCardViewModelImpl(get()) } bind DealsCardView::class

    viewModel { WeddingCardViewModelImpl(get()) } bind WeddingCardViewModel::class

    viewModel { HomeScreenViewModel(get()) }

    viewModel { EditProfileViewModel(get()) }

    viewModel { ElnoRiaViewModel(get()) } bind ElnoRiaPresenter::class

    viewModel { DealsViewModel(get()) }

    viewModel { VendorSearchViewModel(get()) }

    viewModel { StorageViewModelImpl(get()) }

    viewModel { FiltersViewModel(get()) }

    viewModel { WebsitesViewModel(get()) } bind CardLoadable::class

    // One shared config instance for every HomeScreenCardAdapter built by the factory below.
    single { HomeScreenCardAdapterConfig() }

    // Each resolution builds a new adapter, but all of them receive the single
    // HomeScreenCardAdapterConfig above if that is what get() resolves to.
    factory { HomeScreenCardAdapter(get()) }

    // Home screen cards adapter, resolved through its qualifier name
    factory(named("hscFactoryV1")) { HomeCardsAdapter(get()) } bind HomeCardActions::class
}
