/*
 * Converts a domain UserDataEntity into the presentation UserData. Plain fields are copied
 * unchanged, and avatar and menu conversion is handed to their own mappers.
 */
package net.wellavik.launcher.presentation.homescreen.model.userdata

import net.wellavik.domain.homescreen.main.model.UserDataEntity
import net.wellavik.launcher.presentation.homescreen.model.avatar.getMap
import net.wellavik.launcher.presentation.homescreen.model.menu.getToMenuGroup

/**
 * A null avatar or menu stays null rather than becoming empty, and menu entries keep their order.
 */
fun UserDataEntity.getToUserData() = UserData(
    isLogged = this.isLogged,
    numMessages = this.numMessages,
    urlMessages = this.urlMessages,
    avatar = this.avatar?.getMap(),
    role = this.role,
    profileUrl = this.profileUrl,
    name = this.name,
    menu = this.menu?.map { it.getToMenuGroup() }
)
