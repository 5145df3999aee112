/*
 * Closes the given content sheet, then shows a custom toast by posting a new Event to the
 * activity's toast LiveData.
 */
package net.wellavik.launcher.presentation.screens.main

import resources.AppColors
import resources.StringResources
import app.ui.sheet.ContentSheetFragment
import app.ui.toast.Event
import app.ui.toast.ToastConfig
import app.ui.toast.ToastType

class CustomMessageAction(private val activity: MainActivity) : Function1<ContentSheetFragment, Unit> {
    override fun invoke(it: ContentSheetFragment) {
        it.dismiss()
        // LiveData's value setter must run on the main thread. The ToastConfig holds the app
        // colors and a localized message.
        activity.getToastLiveData().value = Event(
            ToastConfig(
                ToastType.CUSTOM,
                AppColors.backgroundColor,
                AppColors.contentColor,
                0,
                activity.getString(StringResources.toastMessage)
            )
        )
    }
}
