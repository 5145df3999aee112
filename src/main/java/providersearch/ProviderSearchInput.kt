/*
 * Search parameters passed to the provider search; each field may be null.
 */
package providersearch

class ProviderSearchInput(
    val countryId: Int?,
    val searchText: String?,
    val userId: String?,
)
