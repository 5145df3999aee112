package contacts.model

/** An event of the contacts import screen: redraw the list, or the import has finished. */
interface ContactsEvent {
    interface Refresh : ContactsEvent
    interface ImportFinished : ContactsEvent
}
