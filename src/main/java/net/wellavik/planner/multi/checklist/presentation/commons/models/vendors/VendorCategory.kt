package net.wellavik.planner.multi.checklist.presentation.commons.models.vendors

/**
 * The vendor category a task points at: its id, name, icon and directory URL.
 */
data class VendorCategory(val id: Int, val text: String, val icon: String?, val url: String?) {
    val categoryId: Int get() = id
    val title: String get() = text
    val iconName: String get() = icon.orEmpty()
}
