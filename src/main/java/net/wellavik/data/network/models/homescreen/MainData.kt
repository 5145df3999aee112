package net.wellavik.data.network.models.homescreen

import dealsmodel.DealsResponseDto
import vendorreviewsdata.BralaRiaSource

/**
 * Body of GET tools/main (under "response"). weddingDate is in epoch seconds; vendorLayer keeps
 * the served JSON and is read into the domain entity by field name; deals are the special offer of
 * the home's dialog; cards are the home cards sent with the home, read like vendorLayer; bralaRia
 * is the hired-vendors layer.
 */
data class MainData(
    val title: String?,
    val weddingDate: Long?,
    val backgroundPhoto: String?,
    val venueName: String?,
    val sections: List<String>?,
    val showElnoRia: Boolean?,
    val hasToShowInitPlanner: Boolean?,
    val userData: UserDataData?,
    val avatarOwner: AvatarData?,
    val avatarPartner: AvatarData?,
    val pendingMessages: PendingMessageData?,
    val vendorLayer: Map<String, Any>?,
    val deals: DealsResponseDto?,
    val cards: Map<String, Any>?,
    val bralaRia: BralaRiaSource?
)

data class UserDataData(
    val isLogged: Boolean?,
    val numMessages: Int?,
    val urlMessages: String?,
    val avatar: AvatarData?,
    val role: String?,
    val profileUrl: String?,
    val name: String?,
    val menu: List<net.wellavik.domain.homescreen.main.model.MenuGroupEntity>? = null
)

data class PendingMessageData(
    val title: String?,
    val link: String?
)
