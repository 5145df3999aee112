package net.wellavik.launcher.presentation.homescreen.model.menu

import java.io.Serializable

/** The user menu the home screen opens: its sections and the log-out button. */
data class Menu(
    val items: List<MenuSection>? = null,
    val logoutButton: MenuItem? = null
) : Serializable
