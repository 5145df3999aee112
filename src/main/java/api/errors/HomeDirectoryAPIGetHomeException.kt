package api.errors

/**
 * API exception wrapping home directory retrieval errors.
 * @property message Human-readable error message.
 */
data class HomeDirectoryAPIGetHomeException(
    override val message: String?,
) : ApiException()
