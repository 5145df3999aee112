/*
 * Turns image file names into Android resource names by removing png, jpg or jpeg extensions and
 * replacing hyphens with underscores, so "my-icon.png" becomes "my_icon".
 */
package com.bravatec.android.lib.design_system.extension

import android.content.Context

fun String.getResourceFromDrawable(context: Context): Int = getResourceId(context, "drawable")

private fun String.getResourceId(context: Context, type: String): Int {
    return try {
        // getIdentifier returns 0 for an unknown name, the same value the catch returns.
        context.resources.getIdentifier(
            replace(".png|.jpg|.jpeg".toRegex(), "").replace("-", "_"),
            type, context.packageName
        )
    } catch (t: Throwable) {
        t.printStackTrace()
        0
    }
}

fun String?.getResourceName(): String {
    return try {
        this?.replace(".png", "")?.replace(".jpg", "")?.replace(".jpeg", "")
            ?.replace("-", "_") ?: ""
    } catch (t: Throwable) {
        t.printStackTrace()
        ""
    }
}
