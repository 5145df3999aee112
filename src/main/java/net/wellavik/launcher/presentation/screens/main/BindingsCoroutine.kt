/*
 * Unpacks a CreateWebViewFragmentInNativePart action and hands all five of its fields, in declared
 * order, to the activity's createWebViewFragment.
 */
package net.wellavik.launcher.presentation.screens.main

import app.launcher.LauncherAction

internal suspend fun BindingsCoroutine(activity: MainActivity, binding: LauncherAction.CreateWebViewFragmentInNativePart) {
    with(activity) {
        createWebViewFragment(
            binding.url,
            binding.tab,
            binding.isLastScreenNative,
            binding.calledFromPlanningTools,
            binding.doSilently
        )
    }
}
