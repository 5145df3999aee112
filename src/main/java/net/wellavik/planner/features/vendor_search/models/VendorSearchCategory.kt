package net.wellavik.planner.features.vendor_search.models

import java.io.Serializable

/**
 * The vendor category a search for a vendor to add runs in: its id, title, icon and the directory
 * page of the category.
 */
class VendorSearchCategory(
    val id: Int = 0,
    val title: String = "",
    val iconName: String = "",
    val path: String = "",
) : Serializable
