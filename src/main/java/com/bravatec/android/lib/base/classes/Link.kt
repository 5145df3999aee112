package com.bravatec.android.lib.base.classes

import com.google.gson.JsonElement

/**
 * A titled link with the tracking parameters sent when it's opened.
 */
data class Link(
    val title: String = "",
    val url: String = "",
    val trackingParams: JsonElement? = null,
)
