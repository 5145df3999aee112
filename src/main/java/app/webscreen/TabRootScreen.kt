package app.webscreen

import com.bravatec.android.lib.navigation.interfaces.DeepScreen

/**
 * A screen that is the root of the first tab's planner section: opening it again returns to it
 * instead of stacking a copy.
 */
interface TabRootScreen : DeepScreen
