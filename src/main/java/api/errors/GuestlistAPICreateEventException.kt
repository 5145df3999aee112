package api.errors

/**
 * API exception wrapping guestlist event creation errors.
 * @property message Human-readable error message.
 */
data class GuestlistAPICreateEventException(
    override val message: String?,
) : ApiException()
