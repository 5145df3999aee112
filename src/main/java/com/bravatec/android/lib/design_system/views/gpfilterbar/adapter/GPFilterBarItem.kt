/*
 * Holds one chip's id and label, with a checked flag that the adapter rewrites on each selection.
 */
package com.bravatec.android.lib.design_system.views.gpfilterbar.adapter

data class GPFilterBarItem(
    val id: Int,
    val title: String,
    var checked: Boolean = false
)
