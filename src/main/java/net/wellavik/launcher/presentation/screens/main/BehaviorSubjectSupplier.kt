/*
 * Each call creates a separate BehaviorSubject of Boolean with no initial value.
 */
package net.wellavik.launcher.presentation.screens.main

import io.reactivex.rxjava3.subjects.BehaviorSubject

object BehaviorSubjectSupplier : () -> BehaviorSubject<Boolean> {

    override fun invoke(): BehaviorSubject<Boolean> = BehaviorSubject.create()
}
