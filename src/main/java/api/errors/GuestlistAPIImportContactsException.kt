package api.errors

/**
 * API exception wrapping guestlist contact import errors.
 * @property message Human-readable error message.
 */
data class GuestlistAPIImportContactsException(
    override val message: String?,
) : ApiException()
