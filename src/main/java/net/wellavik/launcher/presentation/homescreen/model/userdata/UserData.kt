/*
 * Holds the home screen's user state as an immutable value. Every field is nullable, so missing
 * data stays null instead of getting a default.
 */
package net.wellavik.launcher.presentation.homescreen.model.userdata

import net.wellavik.launcher.presentation.homescreen.model.avatar.Avatar
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuGroup

data class UserData(
    val isLogged: Boolean?,
    val numMessages: Int?,
    val urlMessages: String?,
    val avatar: Avatar?,
    val role: String?,
    val profileUrl: String?,
    val name: String?,
    val menu: List<MenuGroup>?
)
