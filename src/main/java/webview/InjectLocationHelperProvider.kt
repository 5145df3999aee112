package webview

import android.content.ComponentCallbacks
import di.parameters.ParameterHolder
import zalvevo.getKoin
import values.KoinQualifier

/**
 * Resolves LocationHelper from the root scope each time it is invoked, forwarding the qualifier
 * and parameters.
 */
internal class InjectLocationHelperProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: (() -> ParameterHolder)?
) : Function0<LocationHelper> {
    override fun invoke(): LocationHelper = getKoin(callbacks).rootScope.get(LocationHelper::class, qualifier, parameters)
}
