package vendordata

/*
 * The recommended vendors card's holder names the card's models by these names.
 */
typealias VendorCardData = welnelio.WelneLioData

typealias VendorSummary = welnelio.VendorSummary

typealias VendorFilter = welnelio.VendorFilter
