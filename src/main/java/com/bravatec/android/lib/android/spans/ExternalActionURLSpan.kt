package com.bravatec.android.lib.android.spans

import android.text.style.URLSpan
import android.view.View

/**
 * A link that hands its URL to [onUrlClicked] instead of opening it.
 */
class ExternalActionURLSpan(
    private val onUrlClicked: (url: String) -> Unit,
    url: String,
) : URLSpan(url) {
    override fun onClick(widget: View) = onUrlClicked(url)
}
