/*
 * Resolves a drawable id through AppCompatResources, so vector drawables load where the platform
 * lacks native support; @JvmStatic gives Java callers a static method.
 */
package resources

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/** Loads drawables by id, vector drawables included. */
object DrawableResolver {
    @JvmStatic
    fun resolve(context: Context, @DrawableRes id: Int): Drawable? = AppCompatResources.getDrawable(context, id)
}
