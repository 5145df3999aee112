/*
 * Builds a new destination from this navigator and sets the given id and fragment class name on
 * it.
 */
package com.bravatec.android.lib.android.extensions

import androidx.navigation.fragment.FragmentNavigator

fun FragmentNavigator.createDestination(
    destinationId: Int,
    className: String
) = createDestination().also { destination ->
    destination.id = destinationId
    destination.setClassName(className)
}
