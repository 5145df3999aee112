/*
 * An icon given either as a URL string or as a possibly null Drawable.
 */
package com.bravatec.android.lib.design_system.classes

sealed class GPIcon {
    class Url(val url: String) : GPIcon()
    class Drawable(val drawable: android.graphics.drawable.Drawable?) : GPIcon()
}
