/*
 * Declares the Koin module for the guest list: one shared remote data source, shared repositories,
 * per-request use cases and sources, and the guest-list screens' ViewModels and adapters. Singles
 * are built once per Koin container and then reused. Each factory makes a new instance per
 * request. viewModel definitions are kept in the asking screen's ViewModelStore when they are
 * requested as ViewModels. Kotlin infers the type of each get() from the constructor parameter, so
 * it resolves from whichever definition in the running graph provides that type. Screen values
 * such as event ids come in as parameters, matched by position.
 */
package guests

import app.di2.ElnoRiaViewModelDefinition
import app.di6.EventDetailUseCaseFactory
import app.di6.EventRepositoryFactory
import app.di6.ProvideAccountFactory
import app.di6.ProvideAccountRepositoryFactory
import app.di6.ProvideAnalyticsFactory
import app.di6.ProvideBindingFactory
import app.di6.ProvideClientFactory
import app.di6.ProvideClientRepositoryFactory
import app.di6.ProvideConfigFactory
import app.di6.ProvideEntityFactory
import app.di6.ProvideFeatureBindingFactory
import app.di6.ProvideFeatureEntityFactory
import app.di6.ProvideHttpRepository
import app.di6.ProvideLocalRepository
import app.di6.ProvideLoggerFactory
import app.di6.ProvideLoggerRepositoryFactory
import app.di6.ProvidePreferencesRepository
import app.di6.ProvideRemoteEntityFactory
import app.di6.ProvideRepositoryFactory
import app.di6.ProvideRouteConfigFactory
import app.di6.ProvideRouteRepository
import app.di6.ProvideRouterFactory
import app.di6.ProvideSecondaryEntityFactory
import app.di6.ProvideSessionFactory
import app.di6.ProvideSettingsRepository
import app.di6.ProvideStoreAccountFactory
import app.di6.ProvideStoreFactory
import app.di6.ProvideStoreRepositoryFactory
import app.di6.ProvideTrackerFactory
import app.di6.ProvideTrackerRepositoryFactory
import app.elnoria.ElnoRiaSource
import app.galtarel.ElnoRiaViewModel
import app.event.guests.EventGuestsUseCase
import app.guest.GroupRepositoryImpl
import app.guest.RemoteGuestRepository
import app.guest.event.WeltaNixChecker
import app.guest.form.GuestFormRepository
import app.guest.list.GuestListUseCase as ListCreationUseCase
import app.guest.list.GuestListUseCaseImpl as ListCreationUseCaseImpl
import app.guest.nordano.NordaNoRepository
import app.guest.nordano.NordaNoSource
import app.guest.remote.RemoteGuestDataSource
import app.guest.rsvp.RequestFormRepository
import app.guest.rsvp.ResultFetcher
import app.guest.save.SaveGuestSource
import app.guest.unlink.GuestUnlinkUseCase
import app.guest.unlink.GuestUnlinkUseCaseImpl
import app.guest2.GroupMembershipChecker
import app.guest2.GroupMembershipUseCase
import app.invitation.send.InvitationSender
import app.invitation.send.InvitationSenderImpl
import app.weltanix.WeltaNixSource
import app.welredex.WeltaNixAttendanceSource
import domain.guest.GuestMenuPort
import dorlenia.DorleNiaRepository
import dorlenia.DorleNiaRepositoryImpl
import event.table.GetTableUseCase
import event.table.GetTableUseCaseImpl
import eventdetail.EventDetailUseCase
import galtarel.ElnoRiaUseCase
import guest.GuestTablesUseCase
import guest.event.WeltaNixStatusUseCase
import guest.event.WeltaNixStatusUseCaseImpl
import guest.event.usecase.WeltaNixTableUseCase
import guest.event.usecase.WeltaNixTableUseCaseImpl
import app.addguest.AddGuestsViewModel
import guest.events.create.CreateEventUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import guest.events.edit.EditEventUseCase
import guest.events.edit.EditEventUseCaseImpl
import guest.events.form.EventFormUseCase
import guest.group.GuestGroupRepository
import guest.group.GuestGroupRepositoryImpl
import guest.home.usecase.GuestHomeSource
import guest.home.usecase.GuestHomeSourceImpl
import guest.importer.ImportGuestUseCase
import guest.importer.ImportGuestUseCaseImpl
import guest.invitations.template.SaveInvitationTemplateUseCase
import guest.invitations.template.SaveInvitationTemplateUseCaseImpl
import guest.menu.MenuItemRepository
import guest.menu.usecase.GuestMenuSource
import guest.repository.ElnoRiaRepository
import guest.repository.EventRepository
import guest.repository.GroupRepository
import guest.repository.GuestRepository
import guest.repository.InvitationRepository
import guest.repository.WeddingRepository
import guest.rsvp.GuestEmailUseCase
import guest.rsvp.GuestEmailUseCaseImpl
import guest.rsvp.usecase.GuestListUseCase as RsvpGuestListUseCase
import guest.status.GuestStatusRepositoryImpl
import guest.status.GuestStatusSource
import guest.usecase.GuestConfirmation
import guest.usecase.GuestConfirmationImpl
import guestGroup.GuestGroupFetcher
import guestGroup.GuestGroupFetcherImpl
import guestgroup.GuestGroupUseCase
import guestgroup.GuestGroupUseCaseImpl
import guestlist.GuestListRepository
import addtable.TableSelectAdapter
import app.guestlist.tables.DorleNiaViewModel
import app.guestmenu.viewmodel.GuestMenuActions
import guestlist.contacts.ContactsImportPresenter
import expandable.adapter.ExpandableItemAdapter
import sendlink.presentation.SendLinkViewModel
import app.guestlist.movetable2.MoveTableViewModel
import guestlist.model.AssignTablesParams
import app.guestlist.GuestListContract
import app.guestlist.GuestListViewModel
import guestlist2.GuestListViewModel as GuestTablesViewModel
import app.guestlist.viewmodel.GuestListViewModel as RsvpGuestListViewModel
import app.guestlist.email.RsvpGuestEmailViewModel
import viewmodel.RsvpGuestEmailViewModelImpl
import guestlist.viewmodel.GuestGroupContract
import guestlist.viewmodel.GuestGroupViewModel
import guestlist.usecase.GuestListUseCase as ListRenamingUseCase
import guestlist.usecase.GuestListUseCaseImpl as ListRenamingUseCaseImpl
import app.guestmenu.viewmodel.GuestMenuViewModel
import app.flags.FeatureFlags
import guestlist.rsvp.message.RequestMessageViewModel
import invitation.SendInvitationMessageUseCase
import invitation.SendInvitationMessageUseCaseImpl
import app.guestlist.eventdetail.EventDetailView
import app.guestlist.eventdetail.EventDetailViewModel
import org.koin.dsl.bind
import guestlist4.GuestListUseCase as EventGuestStatusUseCase
import guestlist4.GuestListUseCaseImpl as EventGuestStatusUseCaseImpl
import imageupload.ImageUploader
import invitation.InvitationInfoProvider
import eventform.settings.view.EventFormSettingsView
import eventform.adapter.EventFormSettingsAdapter
import eventform.settings.adapter.EventFormSettingsAdapter as SettingsItemsAdapter
import guestlist.viewmodel2.GuestListViewModel as ListsSettingViewModel
import guestmenu.GuestMenuViewModel as MenusSettingViewModel
import guests.presentation.EventFormViewModel
import guestlist.analytics.GuestListContract as NordaNoContract
import guestlist.analytics.GuestListViewModel as NordaNoViewModel
import solvemex.GenderAdapter
import solvemex.GroupsAdapter
import solvemex.MenuAdapter
import solvemex.StatsAdapter
import eventform.settings.view.SolviLiaViewModel
import pendingguestlist.GetPendingGuestListUseCase
import pendingguestlist.GetPendingGuestListUseCaseImpl
import app.rsvp.invitations.InvitationViewModel
import app.rsvp.invitations.RsvpOnlineInvitationsView
import invitation.viewmodel.InvitationTemplateViewModel
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import menu2.MenuItemsSource
import org.koin.core.module.Module
import org.koin.dsl.module
import rsvp.RsvpFlagSource
import seating.SeatingSource
import selmelia.SelmeLiaUseCase
import selmelia.SelmeLiaUseCaseImpl
import weltaNix.WeltaNixFetcher
import weltaNix.WeltaNixFetcherImpl
import weltanix.WeltaNixUseCase
import weltanix.WeltaNixUseCaseImpl
import weltanix.json.WeltaNixFetcher as WeltaNixJsonFetcher
import weltanix.json.WeltaNixFetcherImpl as WeltaNixJsonFetcherImpl
import weltanix.usecase.WeltaNixListUseCase
import guestlist.adapter.GuestListAdapter
import app.guestlist.view.GuestListView
import app.guestlist.view.GuestListViewModel as GuestHomeViewModel
import weltanix.usecase2.GuestEventsUseCase
import website.WebsiteInfoSource

/**
 * The guest list's data and domain layer: the remote data source on [apiBaseUrl] (guest-list and
 * guest-layer calls alike), the repositories over it, and the use cases the guest-list screens ask
 * for by their interfaces.
 */
fun guestsModule(apiBaseUrl: String, isInternetAvailable: () -> Boolean): Module = module {
    // The data source is a single, so every repository that gets it shares one instance.
    // apiBaseUrl is passed for both of ProvideHttpRepository's URL arguments, along with the
    // connectivity check.
    single<RemoteGuestDataSource>(definition = ProvideHttpRepository(apiBaseUrl, apiBaseUrl, isInternetAvailable))

    // Repositories
    single<GuestRepository> { RemoteGuestRepository(get()) }
    // These entries pass a ready-made definition object instead of a lambda, so what each one
    // builds is decided there, not in this module.
    single<EventRepository>(definition = ProvideRouteRepository)
    single<WeddingRepository>(definition = ProvidePreferencesRepository)
    single<InvitationRepository>(definition = ProvideLocalRepository)
    single<ElnoRiaRepository>(definition = ProvideSettingsRepository)
    // get() here is resolved by the type of GroupRepositoryImpl's constructor parameter, so
    // changing that type changes which definition supplies it.
    single<GroupRepository> { GroupRepositoryImpl(get()) }

    // Guests
    factory<GuestHomeSource> { GuestHomeSourceImpl(get()) }
    // From here on, most entries are factories: each injection gets a fresh instance, so two
    // screens never share one of these objects.
    factory<GuestFormRepository>(definition = ProvideLoggerFactory)
    factory<SaveGuestSource>(definition = ProvideAnalyticsFactory)
    factory<ImportGuestUseCase> { ImportGuestUseCaseImpl(get()) }
    factory<GuestConfirmation> { GuestConfirmationImpl(get()) }
    // GuestStatusSource is served by GuestStatusRepositoryImpl, a repository class behind a source
    // interface.
    factory<GuestStatusSource> { GuestStatusRepositoryImpl(get()) }
    factory<GuestUnlinkUseCase> { GuestUnlinkUseCaseImpl(get()) }
    factory<SelmeLiaUseCase> { SelmeLiaUseCaseImpl(get()) }
    factory<SeatingSource>(definition = ProvideRepositoryFactory)
    factory<GuestMenuSource>(definition = ProvideStoreRepositoryFactory)
    factory<GuestGroupRepository> { GuestGroupRepositoryImpl(get()) }
    factory<GuestListRepository>(definition = ProvideAccountRepositoryFactory)

    // Events, lists, tables and menus
    factory<CreateEventUseCase>(definition = ProvideBindingFactory)
    factory<EditEventUseCase> { EditEventUseCaseImpl(get()) }
    factory<EventFormUseCase>(definition = ProvideEntityFactory)
    factory<EventDetailUseCase>(definition = EventDetailUseCaseFactory)
    factory<EventGuestsUseCase>(definition = ProvideRemoteEntityFactory)
    factory<GuestEventsUseCase>(definition = ProvideClientRepositoryFactory)
    factory<WeltaNixSource>(definition = ProvideClientFactory)
    factory<WeltaNixListUseCase>(definition = ProvideRouterFactory)
    factory<WeltaNixChecker>(definition = ProvideTrackerFactory)
    factory<WeltaNixAttendanceSource>(definition = ProvideSecondaryEntityFactory)
    factory<WeltaNixStatusUseCase> { WeltaNixStatusUseCaseImpl(get()) }
    factory<WeltaNixUseCase> { WeltaNixUseCaseImpl(get()) }
    factory<WeltaNixFetcher> { WeltaNixFetcherImpl(get()) }
    // WeltaNixJsonFetcher is an alias for weltanix.json.WeltaNixFetcher. It is a different type
    // from the weltaNix.WeltaNixFetcher above, so both definitions exist side by side without
    // overriding each other.
    factory<WeltaNixJsonFetcher> { WeltaNixJsonFetcherImpl(get()) }
    // Four different interfaces named GuestListUseCase are registered in this module under import
    // aliases, and this one comes from guestlist4. Koin keys definitions by their full type, so
    // they do not clash, but the alias names exist only in this file.
    factory<EventGuestStatusUseCase> { EventGuestStatusUseCaseImpl(get()) }
    factory<ListCreationUseCase> { ListCreationUseCaseImpl(get()) }
    factory<GuestTablesUseCase>(definition = ProvideLoggerRepositoryFactory)
    factory<WeltaNixTableUseCase> { WeltaNixTableUseCaseImpl(get()) }
    factory<GetTableUseCase> { GetTableUseCaseImpl(get()) }
    factory<DorleNiaRepository> { DorleNiaRepositoryImpl(get()) }
    factory<MenuItemsSource>(definition = ProvideTrackerRepositoryFactory)
    factory<MenuItemRepository>(definition = ProvideStoreFactory)
    factory<GuestMenuPort>(definition = ProvideSessionFactory)
    factory<NordaNoSource> { NordaNoRepository(get()) }

    // Groups
    factory<GuestGroupFetcher> { GuestGroupFetcherImpl(get()) }
    factory<GuestGroupUseCase> { GuestGroupUseCaseImpl(get()) }
    // GroupMembershipUseCase is served by GroupMembershipChecker, so trace it through that class
    // rather than an Impl class.
    factory<GroupMembershipUseCase> { GroupMembershipChecker(get()) }

    // RSVP, invitations and the guest layer
    factory<RsvpGuestListUseCase>(definition = ProvideFeatureEntityFactory)
    factory<RsvpFlagSource>(definition = ProvideFeatureBindingFactory)
    factory<GuestEmailUseCase> { GuestEmailUseCaseImpl(get()) }
    // ResultFetcher is served by RequestFormRepository, whose one argument comes from the graph by
    // its type.
    factory<ResultFetcher> { RequestFormRepository(get()) }
    factory<WebsiteInfoSource>(definition = EventRepositoryFactory)
    factory<SaveInvitationTemplateUseCase> { SaveInvitationTemplateUseCaseImpl(get()) }
    factory<InvitationSender> { InvitationSenderImpl(get()) }
    factory<SendInvitationMessageUseCase> { SendInvitationMessageUseCaseImpl(get()) }
    factory<InvitationInfoProvider>(definition = ProvideAccountFactory)
    factory<ImageUploader>(definition = ProvideStoreAccountFactory)
    factory<ElnoRiaSource>(definition = ProvideConfigFactory)
    factory<ElnoRiaUseCase>(definition = ProvideRouteConfigFactory)
    // ElnoRiaViewModel also comes from a definition object, ElnoRiaViewModelDefinition.instance,
    // rather than from a constructor call here.
    viewModel<ElnoRiaViewModel>(definition = ElnoRiaViewModelDefinition.instance)

    // Screens
    // The guest lists' adapter: sticky group headers unless a caller asks otherwise.
    factory { params -> GuestListAdapter(isSticky = params.getOrNull<Boolean>() ?: true) }
    // The eventId is taken from the caller's parametersOf. When this is requested as a ViewModel,
    // a second request from the same screen returns the stored instance, and its parameters are
    // not applied again.
    viewModel { (eventId: Int) -> AddGuestsViewModel(eventId, get(), get()) }
    // Parameters are matched by position, so the caller must pass eventId, tableId and numGuests
    // in that order. The last two may be null.
    viewModel { (eventId: Int, tableId: Int?, numGuests: Int?) ->
        DorleNiaViewModel(eventId, tableId, numGuests, get(), get(), get(), get())
    }
    // Adapters are factories, so each list gets its own instance.
    factory { TableSelectAdapter() }
    // bind adds GuestMenuActions as a second type for this definition. Asking for that interface
    // yields a GuestMenuViewModel built the same way, eventId included.
    viewModel { (eventId: Int) -> GuestMenuViewModel(eventId, get(), get(), get()) } bind GuestMenuActions::class
    viewModel { (eventId: Int) -> ContactsImportPresenter(eventId, get()) }
    viewModel { SendLinkViewModel(get(), get()) }
    viewModel { (input: AssignTablesParams) -> MoveTableViewModel(input, get()) }
    // Unlike GuestListAdapter, this has no default: autoCollapseOnExpand must be passed, or
    // resolution fails.
    factory { (autoCollapseOnExpand: Boolean) -> ExpandableItemAdapter(autoCollapseOnExpand) }
    // GuestTablesViewModel aliases guestlist2.GuestListViewModel. Six different GuestListViewModel
    // classes are registered in this module, five of them under aliases, so check the import
    // before changing one.
    viewModel { (eventId: Int?) -> GuestTablesViewModel(eventId, get(), get(), get()) }
    viewModel { (eventId: Int?) -> RsvpGuestListViewModel(eventId, get()) }
    viewModel { RsvpGuestEmailViewModel(get()) }
    // Four of the five parameters are nullable Ints. Swapping two of them, say guestId and
    // groupId, still compiles and resolves, and the ViewModel then gets the wrong ids.
    viewModel { (parentGuestId: Int?, guestId: Int?, groupId: Int?, eventId: Int?, isEditable: Boolean) ->
        RsvpGuestEmailViewModelImpl(parentGuestId, guestId, groupId, eventId, isEditable, get(), get(), get(), get(), get())
    }
    // Definition order does not matter here, because Koin resolves dependencies only when an
    // instance is requested. That is why this use case can sit among the screens.
    factory<ListRenamingUseCase> { ListRenamingUseCaseImpl(get()) }
    // This is app.guestlist.GuestListViewModel, bound to app.guestlist.GuestListContract. The
    // analytics pair further down uses different types with the same names.
    viewModel { (eventId: Int) -> GuestListViewModel(eventId, get(), get(), get()) } bind GuestListContract::class
    viewModel { GuestGroupViewModel(get(), get(), get()) } bind GuestGroupContract::class
    // The feature flag is read once, when this ViewModel is created, so a later change to the flag
    // reaches only ViewModels created after it.
    viewModel { (eventId: Int) ->
        EventDetailViewModel(eventId, get(), get(), get(), get(), get(), get(), get<FeatureFlags>().isAddGuestTextfieldEnabled())
    } bind EventDetailView::class
    // The guest list's home; the key suffix keeps its onboarding flag apart per guest list.
    viewModel { (keySuffix: String?) ->
        GuestHomeViewModel(keySuffix.orEmpty(), true, true, get(), get(), get(), get(), get(), get(), get<FeatureFlags>().isAddGuestTextfieldEnabled())
    } bind GuestListView::class
    // The list of guest ids comes from the caller and is handed on as it is, including when it is
    // empty.
    viewModel { (guestIds: List<Int>) -> RequestMessageViewModel(guestIds, get(), get()) }
    // templateId may be null, and it comes before the SendInvitationInput in the caller's
    // parameters.
    viewModel { (templateId: Int?, input: SendInvitationInput) -> InvitationTemplateViewModel(templateId, input, get(), get()) }
    // bind makes RsvpOnlineInvitationsView resolve to this same definition.
    viewModel { InvitationViewModel(get(), get(), get()) } bind RsvpOnlineInvitationsView::class
    factory<GetPendingGuestListUseCase> { GetPendingGuestListUseCaseImpl(get()) }
    // eventId is nullable here, unlike the two settings ViewModels below, which require an Int.
    viewModel { (eventId: Int?) -> EventFormViewModel(eventId, get(), get(), get(), get(), get(), get()) }
    viewModel { (eventId: Int) -> MenusSettingViewModel(eventId, get(), get()) }
    viewModel { (eventId: Int) -> ListsSettingViewModel(eventId, get(), get()) }
    // Two different classes named EventFormSettingsAdapter are registered. This one, from
    // eventform.adapter, takes an isCreatingEvent parameter; the settings one below is registered
    // under the SettingsItemsAdapter alias.
    factory { (isCreatingEvent: Boolean) -> EventFormSettingsAdapter(isCreatingEvent) }
    factory { SettingsItemsAdapter() }
    // NordaNoContract is guestlist.analytics.GuestListContract, not the GuestListContract bound
    // above.
    viewModel { (eventId: Int?) -> NordaNoViewModel(eventId, get(), get(), get()) } bind NordaNoContract::class
    // These four adapters take no arguments, and each request makes a new one.
    factory { StatsAdapter() }
    factory { GenderAdapter() }
    factory { GroupsAdapter() }
    factory { MenuAdapter() }
    // The callback comes from the caller's parameters and is handed to the ViewModel as it is.
    // bind makes EventFormSettingsView resolve to the same definition.
    viewModel { (onRefreshGuestList: () -> Unit) -> SolviLiaViewModel(onRefreshGuestList, get(), get(), get(), get()) } bind EventFormSettingsView::class
}
