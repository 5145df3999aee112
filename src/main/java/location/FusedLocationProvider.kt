package location

/** The device's location, as the main screen's location features ask for it. */
interface FusedLocationProvider
