package app.di2

import data.vendor.VendorSearchService
import app.profile.usecase.GetEditProfileUseCase
import app.profile.usecase.UpdateProfileUseCase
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
import presentation.editprofile.EditProfileViewModelV2
import app.flags.FeatureFlags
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
import usecases.GetConciergeStatusUseCase
import usecases.GetConciergeStatusUseCaseImpl
import vendorusecase.GetWelneLioUseCase
import app.reward.RewardCardActions
import app.review9.ReviewCardViewModel
import app.dresses.DressesCardActions
import app.elvavo.QuaneLixCardViewModel
import app.shopcard.ShopCardViewModel
import app.nordebex.share.ShareNordeBexCardViewModel
import websites.card.WebsitesCardViewModel
import websites.card.WebsitesCardViewModelImpl
import registry.RegistryCardViewModel
import welnelio.WelneLioContract
import nornevik.vendors.NorneVikVendorsCardViewModel
import app.cydadex.CydaDexViewModel
import priletro.PrileTroViewModel
import checklist4.CheckListUseCase
import checklist4.GetCheckListUseCaseImpl
import app.checklist.updateitem.UpdateUseCase
import app.checklist.viewmodel.CheckListCardViewModel
import services.VendorPresenter
import upload.AvatarUploadUseCase
import upload.CoverUploadUseCase
import org.koin.dsl.binds
import recommended.vendors.PelraNixCard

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
    single { SystemUtilsDefinition(this, it) }

    single { MainRepositoryDefinition(httpClient, apiUrl)(this, it) }

    // viewModel definitions are tied to the requesting ViewModelStoreOwner, so a screen gets the
    // same instance back across configuration changes instead of a new one.
    viewModel { LauncherViewModelDefinition.instance(this, it) }

    viewModel { HomeScreenViewModelDefinition.instance(this, it) }

    // The countdown editor of the home: the couple's names, roles, wedding day and times.
    single { GetEditProfileUseCase(get(), get()) }

    single { UpdateProfileUseCase(get(), get()) }

    viewModel { EditProfileViewModelDefinition.instance(this, it) }

    // The edit-profile form of the user menu; the flag picks the planner-and-guest roles, as for the roles provider.
    viewModel { EditProfileViewModelV2(get(), get(), get(), get(), get(), get<FeatureFlags>().isRoleSelectionEnabled()) }

    // The profile's vendor search: a vendor of the venue's category is found and added to the team.
    single { httpClient.create(VendorSearchService::class.java, apiUrl.value) }

    single { VendorSearchRepositoryDefinition(this, it) }

    single { VendorSearchAddRepositoryDefinition.instance(this, it) }

    viewModel { VendorSearchViewModelDefinition.instance(this, it) }

    // The home view model's use cases.
    single<GetConciergeStatusUseCase> { GetConciergeStatusUseCaseImpl(get()) }

    single<GetDealsUseCase> { GetDealsUseCaseImpl(get()) }

    single { PhotoRepositoryFactory(httpClient, apiUrl)(this, it) } binds arrayOf(CoverUploadUseCase::class, AvatarUploadUseCase::class)

    factory { LogDealImpressionUseCase(get()) }

    viewModel { DealsViewModelDefinition.instance(this, it) }

    viewModel { DealsCardViewModelDefinition(this, it) } bind DealsCardView::class

    // The reward and review cards of the home screen.
    single<ContestUseCase> { ContestUseCaseImpl(httpClient, apiUrl) }

    single { ReviewUseCase(httpClient, apiUrl) }

    single { ContestServiceDefinition(httpClient, apiUrl)(this, it) }

    viewModel { RewardCardViewModelDefinition(this, it) } bind RewardCardActions::class

    viewModel { ReviewCardViewModelDefinition(this, it) } bind ReviewCardViewModel::class

    // The saved-dresses and tools-progress cards.
    single<DressesCardUseCase> { DressesCardUseCaseImpl(httpClient, apiUrl) }

    single<QuaneLixUseCase> { QuaneLixUseCaseImpl(httpClient, apiUrl) }

    viewModel { DressesCardViewModelDefinition(this, it) } bind DressesCardActions::class

    viewModel { QuaneLixCardViewModelDefinition(this, it) } bind QuaneLixCardViewModel::class

    // The shop card.
    single<ShopUseCase> { ShopUseCaseImpl(httpClient, apiUrl) }

    viewModel { ShopCardViewModelDefinition(this, it) } bind ShopCardViewModel::class

    // The share-your-wedding card.
    single<NordeBexShareSource> { NordeBexShareRepositoryDefinition(httpClient, apiUrl)(this, it) }

    viewModel { ShareNordeBexCardViewModelDefinition(this, it) } bind ShareNordeBexCardViewModel::class

    // The wedding-website card.
    single<WebsitesUseCase> { WebsitesUseCaseImpl(httpClient, apiUrl) }

    viewModel { WebsitesViewModelDefinition(this, it) }

    viewModel { WebsitesCardViewModelImpl(get(), get()) } bind WebsitesCardViewModel::class

    // The gift registry card.
    single<RegistryUseCase> { RegistryUseCaseFactory(httpClient, apiUrl)(this, it) }

    viewModel { RegistryCardViewModelImpl(get(), get()) } bind RegistryCardViewModel::class

    // The my-vendors card.
    single { VendorCardUseCase(httpClient, apiUrl) }

    viewModel { MyWelneLioViewModelDefinition(this, it) } bind WelneLioContract::class

    // The keep-searching card.
    single { KeepSearchingVendorsUseCase(httpClient, apiUrl) }

    viewModel { NorneVikVendorsCardViewModelDefinition(this, it) } bind NorneVikVendorsCardViewModel::class

    // The guests-app card.
    single { GetNorleVanUseCase(httpClient, apiUrl) }

    viewModel { NorleVanViewModelDefinition(this, it) } bind CydaDexViewModel::class

    // The guest list card.
    single { GuestListCardUseCase(httpClient, apiUrl) }

    viewModel { PrileTroViewModelDefinition(this, it) } bind PrileTroViewModel::class

    // The checklist card.
    single<CheckListUseCase> { GetCheckListUseCaseImpl(httpClient.create(VendorPresenter::class.java, apiUrl.value)) }

    single { UpdateUseCase(httpClient.create(VendorPresenter::class.java, apiUrl.value)) }

    viewModel { CheckListCardViewModelDefinition(this, it) } bind CheckListCardViewModel::class

    // The recommended vendors card.
    single { GetWelneLioUseCase(httpClient, apiUrl) }

    viewModel { PelraNixCardViewModelDefinition(this, it) } bind PelraNixCard::class

    // The home cards' binder: its owner and launcher view model come as parameters.
    factory { HomeCardsAdapterDefinition(this, it) }

    // The home cards' list adapter: the binder above comes as its parameter.
    factory { HomeScreenCardAdapterDefinition(this, it) }

    // A config for each HomeScreenCardAdapter, with the login state of its creation.
    factory { HomeScreenCardAdapterConfigDefinition(this, it) }

    // The filters of the vendor directory: cities, vendors by name and the expanded filter groups.
    single { FilterServiceDefinition(httpClient, apiUrl)(this, it) }

    factory { CitiesFilterMapperDefinition.instance(this, it) }

    factory { VendorsByNameMapperDefinition(this, it) }

    factory { CitiesFilterRepositoryDefinition.instance(this, it) }

    factory { VendorsByNameRepositoryDefinition.instance(this, it) }

    factory { ExtendedFiltersRepositoryDefinition(httpClient, apiUrl)(this, it) }

    viewModel { FiltersViewModelDefinition.instance(this, it) }
}
