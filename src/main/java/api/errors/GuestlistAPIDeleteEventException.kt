package api.errors

/**
 * API exception wrapping guestlist event deletion errors.
 * @property message Human-readable error message.
 */
data class GuestlistAPIDeleteEventException(
    override val message: String?,
) : ApiException()
