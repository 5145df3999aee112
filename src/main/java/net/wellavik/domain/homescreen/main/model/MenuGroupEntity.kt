package net.wellavik.domain.homescreen.main.model

/** A group of the user's menu as the server sends it. */
data class MenuGroupEntity(
    val title: String?,
    val icon: String?,
    val items: List<MenuItemEntity>?
)

data class MenuItemEntity(
    val title: String?,
    val icon: String?,
    val url: String?,
    val type: String?,
    val submenu: List<MenuItemEntity>?
)
