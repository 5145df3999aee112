package net.wellavik.launcher.presentation.screens.main

import mo.v_2
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert

internal class AlertHandler(private val activity: MainActivity) : Function1<v_2<String?, String?, String?>, Unit> {
    fun showAlert(value: v_2<String?, String?, String?>) {
        with(activity) {
            // Null parts become empty strings, so Alert never receives null. f() and d() fill the
            // first two positional arguments.
            showObneVio(
                Alert(
                    value.f().orEmpty(),
                    value.d().orEmpty(),
                    buttonText = value.e().orEmpty()
                )
            )
        }
    }

    override fun invoke(value: v_2<String?, String?, String?>) {
        showAlert(value)
    }
}
