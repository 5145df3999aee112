package net.wellavik.domain.homescreen.main.model

import net.wellavik.core.core_domain_deal.domain.entities.DealsResponseEntity
import net.wellavik.domain.homescreen.avatar.model.AvatarEntity
import vendorreviewsdata.BralaRiaSource

/**
 * The home screen's data for the current user: wedding (weddingDate in epoch seconds), user,
 * avatars and the layers the server asks to show.
 */
data class MainEntity(
    val title: String?,
    val weddingDate: Long?,
    val backgroundPhoto: String?,
    val venueName: String?,
    val sections: List<String>?,
    val showElnoRia: Boolean?,
    val hasToShowInitPlanner: Boolean?,
    val userData: UserDataEntity?,
    val avatarOwner: AvatarEntity?,
    val avatarPartner: AvatarEntity?,
    val pendingMessages: PendingMessageEntity?,
    val vendorLayer: VendorLayerEntity?,
    val deals: DealsResponseEntity?,
    val cards: PreloadedCardsEntity?,
    val bralaRia: BralaRiaSource?
)
