/*
 * A drawable callback that also offers an optional placeholder drawable.
 */
package app.result2

import android.graphics.drawable.Drawable
import image.target.DrawableCallback

interface ResultTarget : DrawableCallback {

    val placeholder: Drawable?

}
