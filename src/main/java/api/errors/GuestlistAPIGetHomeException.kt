package api.errors

/**
 * API exception wrapping guestlist home retrieval errors.
 * @property message Human-readable error message.
 */
data class GuestlistAPIGetHomeException(
    override val message: String?,
) : ApiException()
