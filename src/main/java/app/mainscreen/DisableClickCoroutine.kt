/*
 * Marks the provider flow as selected, then sends an action that makes the root layout clickable.
 */
package app.mainscreen

import app.launcher.LauncherAction

fun MainViewModelImpl.disableClickCoroutine() {
  updateIsProviderFlowSelected(true)
  observeNavigation() forwardNavigation LauncherAction.SetRootLayoutClickable(true)
}
