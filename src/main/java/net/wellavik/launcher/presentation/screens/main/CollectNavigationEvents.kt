/*
 * Suspends while handing each action from the screen's navigation flow to a collector bound to
 * this activity.
 */
package net.wellavik.launcher.presentation.screens.main

import app.mainscreen.MainScreenView

suspend fun MainActivity.collectNavigationEvents(screen: MainScreenView) {
    val eventCollector = NavigationEventCollector(this, screen)
    screen.observeNavigation().collect(eventCollector)
}
