/*
 * Keeps a view's drawable and its animation in step with a lifecycle owner's started state. The
 * three load callbacks all go through updateDrawable, which stops the current animatable, hands
 * the new drawable to the subclass, then starts or stops the placeholder according to started.
 * onStart and onStop set that flag and resync.
 */
package image.target

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.result2.ResultTarget

internal abstract class LifecycleViewTarget<T : View> : ViewTarget<T>, ResultTarget, DefaultLifecycleObserver {

    /**
     * Stays false until onStart, so a drawable set before then is stopped rather than started.
     */
    private var started = false

    abstract override val placeholder: Drawable?

    override fun onError(drawable: Drawable?) {
        updateDrawable(drawable)
    }

    override fun onLoadStarted(drawable: Drawable?) {
        updateDrawable(drawable)
    }

    override fun onSuccess(drawable: Drawable?) {
        updateDrawable(drawable)
    }

    protected abstract fun setDrawable(drawable: Drawable?)

    override fun onCreate(owner: LifecycleOwner) {

    }

    private fun syncAnimation() {
        val drawable = placeholder
        if (drawable is Animatable) {
            if (started) {
                drawable.start()
            } else {
                drawable.stop()
            }
        }
    }

    private fun updateDrawable(drawable: Drawable?) {
        (placeholder as? Animatable)?.stop()
        setDrawable(drawable)
        syncAnimation()
    }

    override fun onStart(owner: LifecycleOwner) {
        started = true
        syncAnimation()
    }

    override fun onStop(owner: LifecycleOwner) {
        started = false
        syncAnimation()
    }
}
