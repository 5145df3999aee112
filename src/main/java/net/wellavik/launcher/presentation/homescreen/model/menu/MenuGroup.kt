package net.wellavik.launcher.presentation.homescreen.model.menu

import net.wellavik.domain.homescreen.main.model.MenuGroupEntity
import net.wellavik.domain.homescreen.main.model.MenuItemEntity

/** A group of the home screen's menu: its title and icon, and the entries it expands to. */
data class MenuGroup(
    val titleMenu: String?,
    val icon: String?,
    val submenu: List<MenuItem>?,
    var isExpanded: Boolean = false
)

fun MenuGroupEntity.getToMenuGroup() = MenuGroup(title, icon, items?.map { it.getToMenuItem() })

fun MenuItemEntity.getToMenuItem(): MenuItem = MenuItem(
    title = title,
    icon = icon,
    url = url,
    // A type the app does not know is a plain link.
    type = MenuItem.Type.values().firstOrNull { it.name.equals(type, ignoreCase = true) },
    submenu = submenu?.map { it.getToMenuItem() },
    trackingParams = null
)
