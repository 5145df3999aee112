package api.errors

/**
 * API exception wrapping guestlist guest creation errors.
 * @property message Human-readable error message.
 */
data class GuestlistAPICreateGuestException(
    override val message: String?,
) : ApiException()
