package api.errors

/**
 * API exception wrapping guestlist event retrieval errors.
 * @property message Human-readable error message.
 */
data class GuestlistAPIGetEventException(
    override val message: String?,
) : ApiException()
