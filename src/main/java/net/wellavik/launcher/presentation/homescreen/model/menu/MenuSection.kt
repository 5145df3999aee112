/*
 * A titled section of the user menu holding its entries, all serializable.
 */
package net.wellavik.launcher.presentation.homescreen.model.menu

import java.io.Serializable

data class MenuSection(
    val title: String?,
    val children: List<MenuItem>?
) : Serializable
