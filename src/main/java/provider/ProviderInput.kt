package provider

/**
 * The current search of the filters screen: its query string and serialized selections.
 */
class ProviderInput(
    val fromParamMap: String?,
    val serializedGroupId: String?,
    val serializedCityId: String?,
    val serializedVendors: String?,
    val serializedSectorId: String?,
    val serializedParams: String?,
    val hasSelection: Boolean,
)
