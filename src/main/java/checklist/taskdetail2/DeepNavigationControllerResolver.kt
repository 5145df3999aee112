package checklist.taskdetail2

import android.content.ComponentCallbacks
import app.navigation.deep.PlannerDeepNavigationController
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DeepNavigationControllerResolver(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) :
    Function0<Any?> {
    /**
     * Resolves PlannerDeepNavigationController from the root Koin scope on every call; the result is
     * untyped, so callers cast.
     */
    override fun invoke(): Any? = callbacks.getKoin().get(PlannerDeepNavigationController::class, qualifier, parameters)
}
