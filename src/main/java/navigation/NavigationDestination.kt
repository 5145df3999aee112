package navigation

/** A screen a [DestinationNavigator] can open. */
open class NavigationDestination
