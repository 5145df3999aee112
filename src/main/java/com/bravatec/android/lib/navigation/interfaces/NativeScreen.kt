package com.bravatec.android.lib.navigation.interfaces

/**
 * A screen drawn with native views (not a web page).
 */
interface NativeScreen : Screen
