/*
 * Holds more string resource ids as static fields through @JvmField.
 */
package resources

/** String resource ids read by this holder's users. */
object StringRes {
    @JvmField val accessibilityDialog = R.string.accessibilityDialog
    /**
     * errorMessage resolves to the guest_list_error_message resource, so a search by resource name
     * must look for that id.
     */
    @JvmField val errorMessage = R.string.guest_list_error_message
    @JvmField val import_contacts = R.string.import_contacts
    @JvmField val itemActionDescription = R.string.itemActionDescription
    @JvmField val itemContentDescription = R.string.itemContentDescription
    @JvmField val noInternetConnection = R.string.noInternetConnection
    @JvmField val no_contacts_selected = R.string.no_contacts_selected
    @JvmField val titleDescriptionSuffix = R.string.titleDescriptionSuffix
    @JvmField val toastMessage = R.string.toastMessage
    @JvmField val unexpectedError = R.string.unexpectedError
}
