package net.wellavik.planner.features.vendor_search.models

/**
 * The vendor added to the user's team; url is its page in the team (empty when none).
 */
class SearchVendorAdded(val url: String)
