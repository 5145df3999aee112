package com.bravatec.android.lib.android.classes.helpers.html

import android.text.Editable
import org.xml.sax.Attributes

/**
 * Offered each HTML element before the platform handler; returns true when it has handled the tag
 * itself, so the platform handler skips it.
 */
internal interface WrapperTagHandler {
    fun handleTag(opening: Boolean, tag: String, output: Editable?, attributes: Attributes?): Boolean
}
