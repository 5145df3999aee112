package search.vendor

/*
 * The searched-vendors card is shown from its entities: the card's screens name them by these
 * shorter names.
 */
typealias SearchedVendor = SearchedVendorEntity

typealias SearchedVendorCategory = SearchedVendorCategoryEntity

typealias SearchedVendorItem = SearchedVendorItemEntity
