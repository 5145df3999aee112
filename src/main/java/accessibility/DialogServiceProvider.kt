package accessibility

import android.content.ComponentCallbacks
import app.imagecrop.ImageCropper
import zalvevo.getKoin
import kotlin.jvm.functions.Function0
import di.parameters.ParameterHolder
import values.KoinQualifier

/**
 * Resolves the image cropper from the Koin root scope whenever invoked; qualifier and parameters
 * may be null.
 */
class DialogServiceProvider(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<ParameterHolder>?,
) : Function0<ImageCropper> {

    override fun invoke(): ImageCropper {
        return componentCallbacks.getKoin().rootScope.get(ImageCropper::class, qualifier, parameters)
    }

}
