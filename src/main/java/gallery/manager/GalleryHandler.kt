/*
 * Contract for receiving encoded gallery events and exposing enabled state and config.
 */
package gallery.manager

import android.app.Activity
import gallerymodel.GalleryConfig

interface GalleryHandler {
    val isEnabled: Boolean
    fun handleEvent(type: String?, data: String?, activity: Activity)
    val config: GalleryConfig?
}
