/*
 * Lazy supplier that resolves PlannerDeepNavigationController from the Koin container reached
 * through the given component, passing the optional qualifier and parameter factory through.
 */
package accessibility

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import app.navigation.deep.PlannerDeepNavigationController
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import org.koin.core.qualifier.Qualifier as KoinQualifier

class EventTrackerProvider(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: KoinQualifier?,
    private val parameters: Function0<ParameterHolder>?,
) : Function0<PlannerDeepNavigationController> {

    override fun invoke(): PlannerDeepNavigationController {
        // The lookup runs on every invoke rather than at construction, so a container that is not
        // ready fails only at call time.
        return componentCallbacks.getKoin().get(PlannerDeepNavigationController::class, qualifier, parameters)
    }

}
