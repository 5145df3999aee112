/*
 * Groups an optional search entry and an optional found entry.
 */
package net.wellavik.launcher.presentation.homescreen.model.vendorLayer

data class Options(
    val search: Search?,
    val found: Found?
)
