package app.update

import app.preferences.PreferenceUpdateRepositoryImpl
import app.update.action.UpdateAction
import app.update.action.UpdateAppLayerAction
import app.update2.VersionChecker
import app.update2.VersionCheckerImpl
import app.update3.AppUpdateAction
import app.update3.AppUpdateActionImpl
import app.version.AppUpdateManager
import appUpdate.UpdateChecker
import appUpdate.UpdateCheckerImpl
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The optional update alert's data: the clicks kept in the preferences file, the recommended
 * version read from the remote config when first needed, and the use cases of its view model.
 */
fun updateAppModule(preferencesName: String, updateRecommendationAlertVersion: Lazy<String>): Module = module {
    single<UpdateAppRepository> {
        UpdateAppRepositoryImpl(
            get(),
            preferencesName,
            updateRecommendationAlertVersion,
            get(named("UpdateAppLayer.userHasClickedOnUpdateAppAlertKey")),
            get(named("UpdateAppLayer.userHasClickedOnCloseAppAlertKey"))
        )
    }
    factory<AppUpdateManager> { PreferenceUpdateRepositoryImpl(get()) }
    factory<UpdateChecker> { UpdateCheckerImpl(get()) }
    factory<VersionChecker> { VersionCheckerImpl(get()) }
    factory<UpdateAction> { UpdateAppLayerAction(get()) }
    factory<AppUpdateAction> { AppUpdateActionImpl(get()) }
    factory<app.update4.UpdateAction> { app.update4.UpdateAppLayerAction(get()) }
}
