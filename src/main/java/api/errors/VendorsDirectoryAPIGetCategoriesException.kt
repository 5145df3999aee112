package api.errors

/**
 * API exception wrapping vendor directory category retrieval errors.
 * @property message Human-readable error message.
 */
data class VendorsDirectoryAPIGetCategoriesException(
    override val message: String?,
) : ApiException()
