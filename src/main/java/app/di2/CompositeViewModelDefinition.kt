package app.di2

import app.checklist.viewmodel.CheckListCardViewModelImpl
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.core.parameter.ParametersHolder
import checklist4.CheckListUseCase
import checklistdata.CheckListDataSource
import org.koin.core.scope.Scope

object CompositeViewModelDefinition : (Scope, ParametersHolder) -> CheckListCardViewModelImpl {

    override fun invoke(p1: Scope, p2: ParametersHolder): CheckListCardViewModelImpl {
        // The three lookups run in argument order; if one definition is missing, creation stops
        // there and no view model is returned.
        return CheckListCardViewModelImpl(
            userCase = p1.get<CheckListUseCase>(),
            repository = p1.get<CheckListDataSource>(),
            analytics = p1.get<AnalyticsUtils>()
        )
    }
}
