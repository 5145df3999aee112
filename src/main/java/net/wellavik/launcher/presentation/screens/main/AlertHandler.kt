package net.wellavik.launcher.presentation.screens.main

import net.wellavik.launcher.presentation.homescreen.model.alert.Alert

internal class AlertHandler(private val activity: MainActivity) : Function1<Triple<String?, String?, String?>, Unit> {
    fun showAlert(value: Triple<String?, String?, String?>) {
        with(activity) {
            // Null parts become empty strings, so Alert never receives null. third and first fill the
            // first two positional arguments.
            showObneVio(
                Alert(
                    value.third.orEmpty(),
                    value.first.orEmpty(),
                    buttonText = value.second.orEmpty()
                )
            )
        }
    }

    override fun invoke(value: Triple<String?, String?, String?>) {
        showAlert(value)
    }
}
