package viewmodel

/**
 * A screen's presenter that can load its content again; a connection-error view's retry button
 * calls [relaunch].
 */
interface BaseViewModel : gm0.BaseViewModel {
    fun relaunch()

    override fun onRetryClicked() = relaunch()
}
