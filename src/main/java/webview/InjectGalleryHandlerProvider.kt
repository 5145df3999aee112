/*
 * Gets a GalleryHandler from Koin through the component callbacks each time it runs; the qualifier
 * and the optional parameter factory are handed to Koin as they are, with no caching here.
 */
package webview

import android.content.ComponentCallbacks
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import gallery.manager.GalleryHandler
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier as KoinQualifier

internal class InjectGalleryHandlerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParameterHolder)?
) : Function0<GalleryHandler> {
    override fun invoke(): GalleryHandler = callbacks.getKoin().get(GalleryHandler::class, qualifier, parameters)
}
