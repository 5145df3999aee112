package app.common

/** The app's shared manager, registered once in the app module; no screen calls a member of it yet. */
interface CommonManager
