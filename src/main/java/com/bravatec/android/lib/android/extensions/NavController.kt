/*
 * Registers a fragment navigator, inflates the navigation graph, optionally overrides its start
 * destination and installs it on the controller.
 */
package com.bravatec.android.lib.android.extensions

import androidx.annotation.IdRes
import androidx.annotation.NavigationRes
import androidx.navigation.NavController
import androidx.navigation.plusAssign
import androidx.navigation.fragment.FragmentNavigator

fun NavController.prepareNavigationGraph(
    @NavigationRes navGraphId: Int,
    navigator: FragmentNavigator,
    @IdRes startDestination: Int? = null
) {
    // The navigator is added before graph is assigned, because assigning the graph navigates to
    // its start destination.
    navigatorProvider += navigator
    val navInflater = navInflater
    val navGraph = navInflater.inflate(navGraphId)
    if (startDestination != null) {
        navGraph.setStartDestination(startDestination)
    }
    graph = navGraph
}
