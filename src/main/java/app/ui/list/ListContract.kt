package app.ui.list

/** The view model of a list screen, as the app module binds it; no screen reads a member of it yet. */
interface ListContract
