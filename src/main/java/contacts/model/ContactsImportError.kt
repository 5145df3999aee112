package contacts.model

import com.bravatec.android.lib.base.classes.ErrorResponse

/** Why contacts were not imported: none selected, or the server did not take them. */
sealed class ContactsImportError : ErrorResponse() {
    class NothingSelected(override val cause: Throwable? = null) : ContactsImportError()
    class NotImported(override val cause: Throwable? = null) : ContactsImportError()
}
