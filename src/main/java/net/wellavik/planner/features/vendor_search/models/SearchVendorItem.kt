package net.wellavik.planner.features.vendor_search.models

/**
 * One vendor found by name.
 */
class SearchVendorItem(val companyId: String, val name: String, val image: String)
