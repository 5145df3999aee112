package com.bravatec.android.lib.navigation.interfaces

/**
 * A screen kept in a tab's stack by the DeepNavigationController.
 */
interface DeepScreen : Screen
