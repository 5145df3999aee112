package net.wellavik.planner.features.vendor_search.models

import com.bravatec.android.lib.base.classes.Link

/**
 * The vendors found by name, and the link of the form that adds one not found.
 */
class SearchVendorResponse(val link: Link, val items: List<SearchVendorItem>)
