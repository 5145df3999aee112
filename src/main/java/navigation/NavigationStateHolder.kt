package navigation

/** Navigation state shared by every screen of the app. */
class NavigationStateHolder
