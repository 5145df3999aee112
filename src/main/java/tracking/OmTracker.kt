package tracking

/** Tracker the main screen resolves from the app's container. */
interface OmTracker
