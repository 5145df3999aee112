/*
 * Holds the contact list for a guest-import screen. A JSON string is parsed off the main thread
 * into list items, which are kept as a full list and a filtered copy and searched by name. The
 * selected contacts are sent to the guest-import use case for this event. Each step reports
 * through viewState as Loading, Content or Error, and a new load or import is ignored while the
 * state reads Loading.
 */
package guestlist.contacts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import contactsimport.ContactsImportContent
import contactsimport.ContactsImportContent.Contacts
import contactsimport.ContactsImportContent.Imported
import contacts.model.ContactsImportError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.encode
import com.bravatec.android.lib.base.interfaces.Converter
import contacts.list.ListItem
import contacts.list.ListItem.Contact
import contacts.list.ListItem.HeaderLetter
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import guest.importer.ImportGuestError
import guest.importer.ImportGuestUseCase
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import mappers.toListItems
import net.wellavik.core.domain.guest.usecases.importguest.ImportGuestInput
import net.wellavik.planner.multi.guestlist.presentation.fragments.contacts.model.ImportedContact

/**
 * subscribeScheduler, observeScheduler and disposables are not declared here; they reach the class
 * through its supertypes, and Converter supplies the convert call used by toImportInput.
 */
open class ContactsImportPresenter(
    private val eventId: Int,
    private val importGuestUseCase: ImportGuestUseCase
) : ViewModel(), ContactsImportView, Converter, Disposer by RxViewModelDelegate() {

    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

    /**
     * Full list from the last load, headers included; filtering reads it but never changes it.
     */
    private val contacts: MutableList<ListItem> = mutableListOf()
    private val filteredItems: MutableList<ListItem> = mutableListOf()

    /**
     * This is the same list object as filteredItems, so the view sees each clear and refill
     * without the property being reassigned.
     */
    override val filteredContacts: List<ListItem> =
        filteredItems

    /**
     * Header rows and unselected contacts are dropped, and selection is read from the full list
     * whatever filter is active.
     */
    override fun getSelectedContacts(): List<ImportedContact> =
        contacts.filterIsInstance<ImportedContact>().filter { it.isSelected }

    override fun importFromJson(jsonString: String) {
        if (isLoading())
            return

        postLoading()

        // Parsing runs on subscribeScheduler and the lists change only on observeScheduler; a
        // parse failure posts an Unexpected error and leaves the old lists as they were.
        Single.just(jsonString)
            .subscribeOn(subscribeScheduler)
            .map { parseContacts(it) }
            .map { Success(it.toListItems()) }
            .observeOn(observeScheduler)
            .doOnError { this.postError(ErrorResponse.Unexpected(it)) }
            .subscribe({ replaceContacts(it.value).also { postContent(Contacts) } }, {})
            .addTo(disposables)
    }

    // ----- VIEW state handling. -----
    override fun filterContacts(text: String) {
        // Each call starts again from the full list, so filters do not stack; matching ignores
        // case, e.g. "an" keeps both "Anna" and "Johan", and empty text keeps every contact.
        filteredItems.clear()
        // Header rows pass the first filter but filterIsInstance removes them, so the shown list
        // is rebuilt by toListItems from the matching contacts alone.
        filteredItems.addAll(
            contacts.filter { (it is HeaderLetter || (it is Contact) && it.fullName().contains(text, true)) }
                .filterIsInstance<Contact>()
                .toListItems()
        )
        postContent(Contacts)
    }

    override fun importSelectedContacts() {
        if (isLoading())
            return

        postLoading()

        // The input is built from the selection at call time; an error thrown by the stream posts
        // Unexpected, while a Failure result is mapped first.
        importGuestUseCase.importGuest(
            getSelectedContacts().toImportInput()
        ).subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .doOnError { this.postError(ErrorResponse.Unexpected(it)) }
            .subscribe({
                when (it) {
                    is Failure -> {
                        postError(it.error.mapToViewModelError())
                    }
                    is Success -> {
                        postContent(Imported)
                    }
                }
            }, {}).addTo(disposables)
    }

    /**
     * Repeats only the import of the current selection, not the JSON load.
     */
    override fun retry() {
        importSelectedContacts()
    }

    private fun isLoading(): Boolean = viewState.value is ViewState.Loading

    /**
     * Only NotImported becomes a screen-specific error; any other response passes through
     * unchanged.
     */
    private fun ErrorResponse.mapToViewModelError() = when (this) {
        is ImportGuestError.NotImported -> ContactsImportError.NotImported()
        else -> this
    }

    // ----- MODEL load. -----
    fun parseContacts(
        jsonString: String
    ): List<ImportedContact> {
        // Names that are empty or start with a non-letter are dropped: "Anna" stays, while "1Anna"
        // and "" go, since firstOrNull gives null and null == true is false.
        return jsonString
            .encode(Array<ImportedContact>::class)
            .toList().filter { it.fullName().firstOrNull()?.isLetter() == true }
    }

    // ----- MODEL convert. -----
    fun replaceContacts(list: List<ListItem>) {
        // Both lists are replaced, so a new load clears any previous filter.
        contacts.clear()
        contacts.addAll(list)
        filteredItems.clear()
        filteredItems.addAll(contacts)
    }

    // ----- VIEW state post. -----
    fun postContent(content: ContactsImportContent) {
        // postValue can be called from any thread, and observers get the value later on the main
        // thread; postError and postLoading work the same way.
        viewState.postValue(ViewState.Content(content))
    }

    private fun postError(response: ErrorResponse) {
        viewState.postValue(ViewState.Error(response))
    }

    private fun postLoading() {
        viewState.postValue(ViewState.Loading)
    }

    // ----- MODEL convert. -----
    fun List<Contact>.toImportInput(): ImportGuestInput =
        ImportGuestInput(
            map { contact -> contact.convert(ImportGuestInput.ContactInfo::class) }, eventId
        )
}
