package app.guest.model

/**
 * The city search of the directory filters, converted from ProviderSearchInput (same field names).
 */
class CityQuery(val countryId: Int?, val searchText: String?, val userId: String?)
