/*
 * Data class ApiException subtype whose optional message also drives equality.
 */
package api.errors

data class VendorsDirectoryAPIGetFavouritesException(override val message: String?) : ApiException()
