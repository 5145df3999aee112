package accessibility

import android.content.ComponentCallbacks
import app.auth.CookieRepository
import zalvevo.getKoin
import kotlin.jvm.functions.Function0
import di.parameters.ParameterHolder
import values.KoinQualifier

/**
 * Resolves the cookie repository from the Koin root scope whenever invoked; qualifier and
 * parameters may be null.
 */
class ContactProvider(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<ParameterHolder>?,
) : Function0<CookieRepository> {

    override fun invoke(): CookieRepository {
        return componentCallbacks.getKoin().rootScope.get(CookieRepository::class, qualifier, parameters)
    }

}
