/*
 * Registers screens, sheets and view models with a Koin module so callers can obtain them by type
 * instead of constructing them. The module builder calls the class once with the module under
 * construction, and each block only describes how to build an instance, so nothing is created
 * until it is requested. Values named in a block's parentheses must be supplied by the caller
 * through parametersOf, in the same order and with matching types. Every get() resolves the
 * remaining constructor arguments from other definitions by type. View-model definitions are also
 * bound to their interface, so injecting the interface type yields the implementation.
 */
package app.di8

import companions.CompanionsViewModel
import companions.CompanionsViewModelImpl
import contacts.ContactsViewModel
import contacts.ContactsViewModelImpl
import display.DisplayOptions
import app.guestlist.eventdetail.EventDetailViewModel
import eventdetail.EventDetailViewModelImpl
import events.EventsViewModel
import events.EventsViewModelImpl
import export.ExportViewModel
import export.ExportViewModelImpl
import app.flags.FeatureFlags
import groups.GroupsViewModel
import groups.GroupsViewModelImpl
import guestdetail.GuestDetailViewModel
import guestdetail.GuestDetailViewModelImpl
import guesteditor.GuestEditorViewModel
import guesteditor.GuestEditorViewModelImpl
import guestform.GuestFormViewModel
import guestform.GuestFormViewModelImpl
import guestlist.GuestListViewModel
import guestlist.GuestListViewModelImpl
import help.HelpScreen
import importing.ImportViewModel
import importing.ImportViewModelImpl
import info.InfoScreen
import invitations.InvitationsViewModel
import invitations.InvitationsViewModelImpl
import menudetail.MenuDetailViewModel
import menudetail.MenuDetailViewModelImpl
import menus.MenusViewModel
import menus.MenusViewModelImpl
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import picker.PickerScreen
import rsvp.RsvpViewModel
import rsvp.RsvpViewModelImpl
import search.SearchViewModel
import search.SearchViewModelImpl
import seating.SeatingViewModel
import seating.SeatingViewModelImpl
import selection.SelectionViewModel
import selection.SelectionViewModelImpl
import sendinvitation.SendInvitationViewModel
import sendinvitation.SendInvitationViewModelImpl
import share.ShareViewModel
import share.ShareViewModelImpl
import sharedata.ShareArguments
import sheets.AddSheet
import sheets.EditSheet
import sheets.FilterSheet
import sheets.SortSheet
import stats.StatsViewModel
import stats.StatsViewModelImpl
import summary.SummaryViewModel
import summary.SummaryViewModelImpl
import switcher.SwitchScreen
import tables.TablesViewModel
import tables.TablesViewModelImpl

/**
 * Being a plain function value, it can be passed directly as the module declaration; it holds no
 * state of its own.
 */
class ModuleDefinitions : (Module) -> Unit {
    override fun invoke(koinModule: Module) {
        // A factory builds a new SwitchScreen on every request; if the caller passes no Boolean,
        // the destructuring fails and resolution throws.
        koinModule.factory { (checked: Boolean) ->
            SwitchScreen(checked = checked)
        }
        // The caller's flag is passed through as enabled, so parametersOf(true) yields
        // DisplayOptions(enabled = true).
        koinModule.factory { (flag: Boolean) ->
            DisplayOptions(enabled = flag)
        }
        // The caller supplies only the key and the two booleans are fixed, so parametersOf("a")
        // gives SearchViewModelImpl("a", false, true, ...). The last argument is read from
        // FeatureFlags each time a view model is created, not once at startup.
        koinModule.viewModel { (key: String) ->
            SearchViewModelImpl(
                key,
                false,
                true,
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get<FeatureFlags>().featureValue(),
            )
        } bind SearchViewModel::class
        // The sheets take no caller parameters, and each request produces a fresh instance.
        koinModule.factory {
            AddSheet()
        }
        koinModule.factory {
            EditSheet()
        }
        koinModule.factory {
            FilterSheet()
        }
        koinModule.factory {
            SortSheet()
        }
        // Because the id is declared Int?, a caller may pass null; tables, guest detail and RSVP
        // follow the same pattern.
        koinModule.viewModel { (id: Int?) ->
            GroupsViewModelImpl(id, get(), get(), get())
        } bind GroupsViewModel::class
        koinModule.viewModel { (id: Int?) ->
            TablesViewModelImpl(id, get(), get(), get())
        } bind TablesViewModel::class
        // Unlike groups, the guest list requires a non-null Int id; its last argument comes from
        // FeatureFlags at creation time.
        koinModule.viewModel { (id: Int) ->
            GuestListViewModelImpl(
                id,
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get<FeatureFlags>().featureValue(),
            )
        } bind GuestListViewModel::class
        // The flag is passed positionally, with no fixed values added.
        koinModule.factory { (flag: Boolean) ->
            PickerScreen(flag)
        }
        koinModule.viewModel { (id: Int?) ->
            GuestDetailViewModelImpl(id, get(), get(), get(), get(), get(), get())
        } bind GuestDetailViewModel::class
        koinModule.factory {
            InfoScreen()
        }
        // Menus and events both take a required Int id followed by two graph dependencies.
        koinModule.viewModel { (id: Int) ->
            MenusViewModelImpl(id, get(), get())
        } bind MenusViewModel::class
        koinModule.viewModel { (id: Int) ->
            EventsViewModelImpl(id, get(), get())
        } bind EventsViewModel::class
        // No caller parameters are needed; all three constructor arguments come from the graph.
        koinModule.viewModel {
            SummaryViewModelImpl(get(), get(), get())
        } bind SummaryViewModel::class
        koinModule.viewModel { (id: Int) ->
            MenuDetailViewModelImpl(id, get(), get(), get())
        } bind MenuDetailViewModel::class
        koinModule.viewModel { (id: Int) ->
            EventDetailViewModelImpl(id, get(), get(), get())
        } bind EventDetailViewModel::class
        // The callback is stored in the view model unchanged, and the single positional get()
        // fills the parameter that follows it.
        koinModule.viewModel { (onFinished: () -> Unit) ->
            // Named arguments keep the order in which the dependencies are resolved
            ImportViewModelImpl(
                onFinished,
                get(),
                checkUseCase = get(),
                saveUseCase = get(),
                analyticsUtils = get(),
            )
        } bind ImportViewModel::class
        koinModule.factory {
            HelpScreen()
        }
        // All three values must be passed in order: id, then optionalId, then secondaryId. For
        // example, parametersOf(5, null, 2) gives id 5, optionalId null and secondaryId 2.
        koinModule.viewModel { (id: Int, optionalId: Int?, secondaryId: Int?) ->
            GuestEditorViewModelImpl(id, optionalId, secondaryId, get(), get(), get(), get())
        } bind GuestEditorViewModel::class
        // Five caller values are taken in order, so parametersOf(null, 3, null, null, true) gives
        // id null, groupId 3, eventId null, menuId null and editable true. Swapping two of them
        // silently changes their meaning, because four of the five share the type Int?.
        koinModule.viewModel { (id: Int?, groupId: Int?, eventId: Int?, menuId: Int?, editable: Boolean) ->
            // Named arguments keep the order in which the dependencies are resolved
            GuestFormViewModelImpl(
                id,
                groupId,
                eventId,
                menuId,
                editable,
                get(),
                saveUseCase = get(),
                validator = get(),
                loadUseCase = get(),
                groupsUseCase = get(),
                eventsUseCase = get(),
                analyticsUtils = get(),
            )
        } bind GuestFormViewModel::class
        koinModule.viewModel { (id: Int) ->
            CompanionsViewModelImpl(id, get())
        } bind CompanionsViewModel::class
        // The whole ShareArguments object is handed to the constructor as given.
        koinModule.viewModel { (arguments: ShareArguments) ->
            ShareViewModelImpl(arguments, get())
        } bind ShareViewModel::class
        koinModule.viewModel { (id: Int) ->
            SeatingViewModelImpl(id, get(), get())
        } bind SeatingViewModel::class
        koinModule.viewModel {
            StatsViewModelImpl(get(), get())
        } bind StatsViewModel::class
        koinModule.viewModel { (id: Int?) ->
            RsvpViewModelImpl(id, get())
        } bind RsvpViewModel::class
        // The list is passed to the constructor unchanged; nothing here checks whether it is empty
        // or contains duplicates.
        koinModule.viewModel { (ids: List<Int>) ->
            SelectionViewModelImpl(ids, get(), get())
        } bind SelectionViewModel::class
        // Contacts, export and invitations take no caller parameters and resolve everything from
        // the graph.
        koinModule.viewModel {
            ContactsViewModelImpl(get())
        } bind ContactsViewModel::class
        koinModule.viewModel {
            ExportViewModelImpl(get())
        } bind ExportViewModel::class
        koinModule.viewModel {
            InvitationsViewModelImpl(get(), get(), get())
        } bind InvitationsViewModel::class
        // The nullable id must come before the SendInvitationInput when the caller builds the
        // parameters.
        koinModule.viewModel { (id: Int?, input: SendInvitationInput) ->
            SendInvitationViewModelImpl(id, input, get(), get())
        } bind SendInvitationViewModel::class
    }
}
