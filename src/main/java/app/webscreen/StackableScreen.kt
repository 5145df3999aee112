package app.webscreen

import com.bravatec.android.lib.navigation.interfaces.DeepScreen

/**
 * A screen that opens on the first tab and replaces the stacked screens there, if any.
 */
interface StackableScreen : DeepScreen
