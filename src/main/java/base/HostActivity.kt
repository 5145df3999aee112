package base

/** The app's base activity goes by this name too. */
typealias HostActivity = host.HostActivity
