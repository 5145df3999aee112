/*
 * Lazy supplier that resolves ImageCropper from the Koin container behind the given component,
 * forwarding the optional qualifier and parameter factory.
 */
package accessibility

import android.content.ComponentCallbacks
import app.imagecrop.ImageCropper
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import org.koin.core.qualifier.Qualifier as KoinQualifier

class DialogServiceProvider(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<ParameterHolder>?,
) : Function0<ImageCropper> {

    override fun invoke(): ImageCropper {
        // The lookup is deferred until invoke, and this class never caches what it returns.
        return componentCallbacks.getKoin().get(ImageCropper::class, qualifier, parameters)
    }

}
