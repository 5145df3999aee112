/*
 * Lazy supplier that looks up CookieRepository in the Koin container reached through the given
 * component, forwarding the optional qualifier and parameter factory unchanged.
 */
package accessibility

import android.content.ComponentCallbacks
import app.auth.CookieRepository
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import org.koin.core.qualifier.Qualifier as KoinQualifier

class ContactProvider(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<ParameterHolder>?,
) : Function0<CookieRepository> {

    override fun invoke(): CookieRepository {
        // Nothing is resolved at construction, so the container only has to be started by the time
        // invoke runs.
        return componentCallbacks.getKoin().get(CookieRepository::class, qualifier, parameters)
    }

}
