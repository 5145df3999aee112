package com.bravatec.android.lib.design_system.views.gpdropdown.model

import android.graphics.Bitmap
import com.bravatec.android.lib.design_system.R

/**
 * GP items to show in a dropdown adapter
 * @property id Unique item identifier
 * @property name Display name
 * @property icon Icon info of the item
 */
class DropDownItem(
    val id: String,
    val name: String,
    val icon: Icon? = null
) {
    /**
     * GP item icon info
     * @property iconResId Resource id of the icon
     * @property iconResName Resource name of the icon
     * @property iconBitmap Bitmap of the icon
     * @property iconUrl Url of the icon
     * @property iconTint Tint color for the icon
     */
    class Icon(
        val iconResId: Int? = null,
        val iconResName: String? = null,
        val iconBitmap: Bitmap? = null,
        val iconUrl: String? = null,
        val iconTint: Int? = R.color.color_grey_400
    )
}
