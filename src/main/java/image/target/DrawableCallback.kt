/*
 * Callbacks for the stages of an image load; each defaults to doing nothing.
 */
package image.target

import android.graphics.drawable.Drawable

interface DrawableCallback {
    fun onLoadStarted(drawable: Drawable?) {
    }

    fun onError(drawable: Drawable?) {
    }

    fun onSuccess(drawable: Drawable?) {
    }
}
