package net.wellavik.launcher.presentation.screens.main

class MessageDisplayHandler(private val activity: MainActivity) : (Pair<String, Int>) -> Unit {

    /**
     * first is passed as the URL and second as the tab id.
     */
    override fun invoke(value: Pair<String, Int>) {
        // The remaining flags keep their default values
        activity.navigate(
            url = value.first,
            tabId = value.second
        )
    }
}
