package api.errors

/**
 * API exception wrapping guestlist group creation errors.
 * @property message Human-readable error message.
 */
data class GuestlistAPICreateGroupException(
    override val message: String?,
) : ApiException()
