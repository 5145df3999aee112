/*
 * Supplies small function objects that a guest list fragment can hand out as lazy dependency
 * lookups, fixed Koin parameters and UI callbacks. The Resolve* classes defer work until invoke:
 * four fetch plain instances from the Koin of the given ComponentCallbacks, and three resolve view
 * models into the owner's ViewModelStore through the global root scope. The action classes capture
 * a GuestListFragment or dialog and mostly forward one call to it. SaveTableResultHandler updates
 * the fragment's selection, refreshes the list, may show a toast and may open a follow-up dialog,
 * in that order.
 */
package app.guestlist.fragments

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.bravatec.android.lib.design_system.views.gptoast.GPToast
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastType
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import guestlist.adapter.GuestListAdapter
import config.server.ServerConfig
import app.nordano.NordaNoDialogFragment
import guestlist.viewmodel.GuestGroupViewModel
import app.guestlist.view.GuestListView
import app.guestlist.view.GuestListViewModel as GuestListViewModelImpl
import app.guestmenu.viewmodel.GuestMenuViewModel
import app.navigation.deep.PlannerDeepNavigationController as BaseNavigationService
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import resources.ColorRes
import resources.StringRes
import app.survey.ui.SurveyDialogFragment
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier

/**
 * Looks up GuestListAdapter from the root Koin scope of callbacks, passing qualifier and
 * parameters unchanged. The next three classes differ only in the requested type.
 */
class ResolveGuestListAdapter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> Any? {
    /**
     * Nothing is looked up at construction; every call performs a new lookup, and whether the same
     * instance comes back depends on how the type is defined in Koin.
     */
    override fun invoke(): Any? =
        callbacks.getKoin()
            .get(
                GuestListAdapter::class,
                qualifier,
                parameters,
            )
}

class ResolveGuestListView(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> Any? {
    override fun invoke(): Any? =
        callbacks.getKoin()
            .get(
                GuestListView::class,
                qualifier,
                parameters,
            )
}

/**
 * BaseNavigationService is an import alias, so the class requested here is
 * PlannerDeepNavigationController.
 */
class ResolveBaseNavigationService(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> Any? {
    override fun invoke(): Any? =
        callbacks.getKoin()
            .get(
                BaseNavigationService::class,
                qualifier,
                parameters,
            )
}

class ResolveServerConfig(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> Any? {
    override fun invoke(): Any? =
        callbacks.getKoin()
            .get(
                ServerConfig::class,
                qualifier,
                parameters,
            )
}

/**
 * Always yields parametersOf(true); DefaultIntState does the same with 0.
 */
object DefaultBooleanState : () -> ParametersHolder {
    override fun invoke(): ParametersHolder = parametersOf(true)
}

/**
 * Obtains GuestListViewModelImpl from Koin, scoped to owner; the two below differ only in the
 * class.
 */
class ResolveGuestListViewModel(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ViewModel {
    /**
     * The view model is kept in owner's ViewModelStore under the default key (null), so repeated
     * calls with the same owner return the stored instance while that store lives; the global Koin
     * context must already be started, since its root scope is read on each call.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel =
        resolveViewModel(GuestListViewModelImpl::class, owner.viewModelStore, null, CreationExtras.Empty, qualifier, GlobalContext.get().scopeRegistry.rootScope, parameters)
}

/**
 * Same resolution path as above, for GuestMenuViewModel.
 */
class ResolveGuestMenuViewModel(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel =
        resolveViewModel(GuestMenuViewModel::class, owner.viewModelStore, null, CreationExtras.Empty, qualifier, GlobalContext.get().scopeRegistry.rootScope, parameters)
}

object DefaultIntState : () -> ParametersHolder {
    override fun invoke(): ParametersHolder = parametersOf(0)
}

/**
 * Same resolution path as above, for GuestGroupViewModel.
 */
class ResolveGuestGroupViewModel(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel =
        resolveViewModel(GuestGroupViewModel::class, owner.viewModelStore, null, CreationExtras.Empty, qualifier, GlobalContext.get().scopeRegistry.rootScope, parameters)
}

/**
 * Builds a tracking error text through DonutWorryTrackingFormatter, tagged with a fixed dialog
 * name; invoke lets the object be passed wherever a (Boolean) -> String is expected.
 */
object MenuErrorMessageBuilder : (Boolean) -> String {
    fun buildMenuErrorMessage(isFirstTimeEmpty: Boolean): String {
        val trackingFormatter = DonutWorryTrackingFormatter()
        // The flag is inverted before use, so isFirstTimeEmpty = true passes false as the first
        // argument, and false passes true.
        val title = isFirstTimeEmpty.not()
        return trackingFormatter.formatNativeErrorMessage(title, "MenuFormBottomSheetDialog", null)
    }

    override fun invoke(isFirstTimeEmpty: Boolean): String = buildMenuErrorMessage(isFirstTimeEmpty)
}

/**
 * Identical to MenuErrorMessageBuilder except for the dialog name given to the formatter.
 */
object GroupErrorMessageBuilder : (Boolean) -> String {
    fun buildGroupErrorMessage(isFirstTimeEmpty: Boolean): String {
        val trackingFormatter = DonutWorryTrackingFormatter()
        val title = isFirstTimeEmpty.not()
        return trackingFormatter.formatNativeErrorMessage(title, "GroupFormBottomSheetDialog", null)
    }

    override fun invoke(isFirstTimeEmpty: Boolean): String = buildGroupErrorMessage(isFirstTimeEmpty)
}

class OpenAnalyticsAction(
    private val fragment: GuestListFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.showNordaNoDialog()
    }
}

class OpenSolviLiaAction(
    private val fragment: GuestListFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.showSolviLiaDialog()
    }
}

/**
 * showError is fixed at construction; when it is false, invoking this does nothing.
 */
class ErrorSnackbarAction(
    private val showError: Boolean,
    private val fragment: GuestListFragment,
) : () -> Unit {
    override fun invoke() {
        if (showError) {
            // The text is routed through the fragment's view model rather than shown by this
            // class.
            fragment.viewModel.showMessage(fragment.getString(StringRes.errorMessage))
        }
    }
}

class InvitationSentAction(
    private val fragment: GuestListFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.showInvitationSentSnackbar()
    }
}

class RsvpRequestSentAction(
    private val fragment: GuestListFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.showRsvpSentSnackbar()
    }
}

class DismissDialogAction(
    private val dialog: NordaNoDialogFragment,
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}

/**
 * The constructor tableId is the id known before the save, while the invoke parameter of the same
 * name is the id reported back; the code uses this.tableId to tell them apart.
 */
class SaveTableResultHandler(
    private val tableId: Int?,
    private val parentId: Int?,
    private val fragment: GuestListFragment,
    private val guestId: Int?,
) : (Boolean, Int?, Boolean, Boolean) -> Unit {
    override fun invoke(
        success: Boolean,
        tableId: Int?,
        state: Boolean,
        finalState: Boolean,
    ) {
        // A newly received id is added to the selection when none was given
        if (this.tableId == null && tableId != null) {
            tableId.toString()?.let { idText ->
                fragment.selectedGuests.add(idText)
            }
        }

        // Scrolling targets the new id only when both parentId and the known tableId are null:
        // parentId null, known null, returned 7 gives 7; parentId 3 gives null.
        val shouldAttachTableId =
            if (parentId == null && this.tableId == null) tableId else null
        fragment.viewModel.refreshGuestList(scrollToGuestId = shouldAttachTableId)

        // state only controls the toast; it is independent of success.
        if (state) {
            // When the fragment has no binding, the toast is skipped silently.
            fragment.binding?.let { binding ->
                GPToast.Companion.show(
                    binding.toastContainer,
                    GPToastType.Custom(
                        ColorRes.toastIcon,
                        ColorRes.toastBackground,
                        0,
                    ),
                    fragment.getString(StringRes.toastMessage),
                )
            }
        }

        if (success) {
            // The follow-up dialog gets the tableId known before the save, not the one just
            // returned, along with finalState.
            fragment.showAddAnotherGuestDialog(parentId, this.tableId, guestId, finalState)
        }
    }
}

/**
 * Handles a pick in the survey dialog by closing it and opening the guest dialog for the chosen
 * id.
 */
internal class GuestSelectionAction(
    private val dialog: SurveyDialogFragment,
    private val guests: List<Guest>,
    private val fragment: GuestListFragment,
) : (Int) -> Unit {
    override fun invoke(selectedId: Int) {
        dialog.dismiss()

        // The selected guest is looked up among all related guests to get its parent
        val allGuests = mutableListOf<Guest>()
        // Only each guest's relatedGuestList is searched, not the top-level guests themselves, so
        // an id that exists only at the top level yields a null parentId.
        guests.forEach { guest ->
            allGuests.addAll(guest.relatedGuestList)
        }
        // With no match parentId stays null; with duplicate ids the first one found in list order
        // wins.
        val selectedGuest = allGuests.firstOrNull { guest -> guest.id == selectedId }
        val parentId = selectedGuest?.parentId
        // selectedId is passed on whether or not a matching guest was found.
        fragment.openGuestDialog(parentId, selectedId)
    }
}
