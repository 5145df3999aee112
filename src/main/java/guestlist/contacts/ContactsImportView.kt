/*
 * Declares what the contacts import screen asks of its view model: load contacts from JSON, filter
 * them by text, observe state, and read and import the selection.
 */
package guestlist.contacts

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import contacts.list.ListItem
import app.base.BaseViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.contacts.model.ImportedContact

interface ContactsImportView : BaseViewModel {
    fun importFromJson(jsonString: String)

    val viewState: LiveData<ViewState>
    val filteredContacts: List<ListItem>

    fun filterContacts(filter: String)

    fun importSelectedContacts()

    fun getSelectedContacts() : List<ImportedContact>
}
