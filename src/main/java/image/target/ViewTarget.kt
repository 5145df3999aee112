/*
 * Ties a drawable callback to the Android view it updates.
 */
package image.target

import android.view.View

internal interface ViewTarget<T : View> : DrawableCallback {
    val view: T
}
