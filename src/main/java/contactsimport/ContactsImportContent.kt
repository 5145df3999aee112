package contactsimport

import contacts.model.ContactsEvent

/** What the contacts import screen is told to show: the (re)loaded list, or the import done. */
sealed class ContactsImportContent : ContactsEvent {
    object Contacts : ContactsImportContent(), ContactsEvent.Refresh
    object Imported : ContactsImportContent(), ContactsEvent.ImportFinished
}
