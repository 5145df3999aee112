/*
 * Image view base class with two loaders: a URL loader delegating to the imported loadUrl
 * extension with success and failure callbacks, and a Glide loader for a path that centers the
 * image inside the view.
 */
package net.wellavik.launcher.presentation.core.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bravatec.android.lib.android.extensions.isValid
import com.bravatec.android.lib.android.extensions.loadUrl

open class WWImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    internal fun loadUrl(url: String?, onSuccess: ((Drawable) -> Unit)?, onFailure: ((Exception?) -> Unit)?) {
        // Any failure is printed and passed to the onFailure callback.
        @Suppress("TooGenericExceptionCaught")
        try {
            loadUrl(url, true, onSuccess, onFailure)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            // A thrown Error or other non-Exception Throwable reaches onFailure as null because of
            // the safe cast.
            onFailure?.invoke(throwable as? Exception)
        }
    }

    fun loadImageFromPath(imagePath: String) {
        @Suppress("TooGenericExceptionCaught")
        try {
            // Loading is skipped when the context fails isValid, and any thrown error is only
            // printed.
            if (context.isValid()) {
                Glide.with(this)
                    .load(imagePath)
                    .centerInside()
                    .into(this)
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
