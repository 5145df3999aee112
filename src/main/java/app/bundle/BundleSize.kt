/*
 * Static helpers that store a Size or SizeF in the given Bundle, passing key and value through
 * unchanged.
 */
package app.bundle

import android.os.Bundle
import android.util.Size
import android.util.SizeF

object BundleSize {
    @JvmStatic
    fun putSize(bundle: Bundle, key: String?, size: Size?) {
        bundle.putSize(key, size)
    }

    @JvmStatic
    fun putSizeF(bundle: Bundle, key: String?, sizeF: SizeF?) {
        bundle.putSizeF(key, sizeF)
    }
}
