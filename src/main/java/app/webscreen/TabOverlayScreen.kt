package app.webscreen

import com.bravatec.android.lib.navigation.interfaces.DeepScreen

/**
 * A screen laid over the first tab's root: opening it again returns to it instead of stacking a
 * copy.
 */
interface TabOverlayScreen : DeepScreen
