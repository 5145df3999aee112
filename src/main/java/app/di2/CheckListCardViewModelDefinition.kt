/*
 * Serves as a Koin definition function that builds CheckListCardViewModelImpl from the requesting
 * scope, so this object can be passed wherever a (Scope, ParametersHolder) lambda is expected.
 */
package app.di2

import app.checklist.viewmodel.CheckListCardViewModelImpl
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.core.parameter.ParametersHolder
import checklist4.CheckListUseCase
import app.checklist.updateitem.UpdateUseCase
import org.koin.core.scope.Scope

internal object CheckListCardViewModelDefinition : (Scope, ParametersHolder) -> CheckListCardViewModelImpl {

    override fun invoke(p1: Scope, p2: ParametersHolder): CheckListCardViewModelImpl {
        // Each get<T>() resolves by type, and Koin throws if the scope has no definition for that
        // type; a new view model is returned on every call.
        return CheckListCardViewModelImpl(
            getUseCase = p1.get<CheckListUseCase>(),
            updateUseCase = p1.get<UpdateUseCase>(),
            analyticsUtils = p1.get<AnalyticsUtils>()
        )
    }
}
