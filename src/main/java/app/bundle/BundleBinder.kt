/*
 * Exposes Bundle.putBinder as a static call, passing the key and binder through unchanged.
 */
package app.bundle

import android.os.Bundle
import android.os.IBinder

object BundleBinder {
    @JvmStatic
    fun putBinder(bundle: Bundle, key: String?, binder: IBinder?) {
        bundle.putBinder(key, binder)
    }
}
