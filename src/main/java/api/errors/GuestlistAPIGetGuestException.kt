package api.errors

/**
 * API exception wrapping guestlist guest retrieval errors.
 * @property message Human-readable error message.
 */
data class GuestlistAPIGetGuestException(
    override val message: String?,
) : ApiException()
