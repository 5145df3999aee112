package net.wellavik.launcher.presentation.screens.main

import androidx.lifecycle.w_2
import app.updatealert.AppUpdateViewModel

/**
 * Caches nothing itself: every invoke calls ls0.b_2.b again with the same owner, qualifier and
 * params.
 */
class ViewModelLazy(
    private val owner: w_2,
    private val qualifier: xs0.a_2?,
    private val params: (() -> Any?)?,
) :
() -> AppUpdateViewModel {
    // Obtains the view model bound to the owner.
    override fun invoke(): AppUpdateViewModel =
            ls0.b_2.b(owner, AppUpdateViewModel::class, qualifier, params)
}
