package net.wellavik.launcher.presentation.screens.main

import app.ui.toast.Event

internal class EditorSettingsHandler(
    private val event: Event<Pair<String, Int>>,
    private val activity: MainActivity
) : Function1<Pair<String, Int>, Unit> {
    // The values are read from the event itself, not from the received pair
    fun applyEditorState(editorState: Pair<String, Int>) {
        with(activity) {
            val navRoute = event.peekContent().first
            val tabPosition = event.peekContent().second
            // The tab is always enabled here, using the route and position taken from the event.
            navigator.setTabEnabled(true, navRoute, tabPosition)
        }
    }

    override fun invoke(editorState: Pair<String, Int>) {
        applyEditorState(editorState)
    }
}
