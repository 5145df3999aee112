/*
 * Carries a vendor category's id, icon, description and two urls, all nullable.
 */
package net.wellavik.launcher.presentation.homescreen.model.vendorLayer

data class VendorInfo(
    val categoryId: Int?,
    val categoryIcon: String?,
    val categoryDescription: String?,
    val categoryUrl: String?,
    val categoryUrlTools: String?
)
