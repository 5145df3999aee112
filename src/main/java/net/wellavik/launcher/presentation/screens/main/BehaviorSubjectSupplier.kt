package net.wellavik.launcher.presentation.screens.main

import ko.b_2

/**
 * Holds no state, so this one object can serve every caller.
 */
object BehaviorSubjectSupplier : () -> b_2<Boolean> {

    override fun invoke(): b_2<Boolean> = b_2.f0()
}
