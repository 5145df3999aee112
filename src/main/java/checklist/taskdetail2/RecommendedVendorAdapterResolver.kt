/*
 * Resolves a RecommendedVendorAdapter from Koin each time it is invoked, using the stored
 * qualifier and parameters unchanged.
 */
package checklist.taskdetail2

import android.content.ComponentCallbacks
import app.adapters.RecommendedVendorAdapter
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class RecommendedVendorAdapterResolver(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) :
    Function0<Any?> {
    /**
     * The result comes back as Any?, so callers cast it. Koin throws if no definition matches.
     */
    override fun invoke(): Any? = callbacks.getKoin().get(RecommendedVendorAdapter::class, qualifier, parameters)
}
