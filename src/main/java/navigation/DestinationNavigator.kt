package navigation

/** Opens the screens of one kind of destination [D]. */
abstract class DestinationNavigator<D : NavigationDestination>
