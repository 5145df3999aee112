/*
 * Models what a nav bar button shows: an image from a drawable or URL, or plain text.
 */
package net.wellavik.launcher.presentation.screens.webview.navbaritemmanager

import android.graphics.drawable.Drawable

sealed class Icon {

    sealed class ImageIcon : Icon() {
        class DrawableIcon(val drawable: Drawable?) : ImageIcon()
        class UrlIcon(val url: String) : ImageIcon()
    }

    class TextIcon(val text: String) : Icon()
}
