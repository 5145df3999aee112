/*
 * Turns the home screen's network response into its domain entity. toMainEntity copies the
 * payload's plain fields and converts each nested part with a private extension or the library's
 * convert, leaving every absent part null. The private deal and avatar converters supply defaults
 * so the domain types get non-null values.
 */
package mapper

import com.bravatec.android.lib.base.classes.Link
import com.bravatec.android.lib.base.classes.PojoResponse
import com.bravatec.android.lib.base.extensions.convert
import dealsmodel.DealsResponseDto
import net.wellavik.core.core_domain_deal.domain.entities.DealsResponseEntity
import net.wellavik.data.network.models.homescreen.AvatarData
import net.wellavik.data.network.models.homescreen.MainData
import net.wellavik.domain.homescreen.avatar.model.AvatarEntity
import net.wellavik.domain.homescreen.main.model.MainEntity
import net.wellavik.domain.homescreen.main.model.PendingMessageEntity
import net.wellavik.domain.homescreen.main.model.PreloadedCardsEntity
import net.wellavik.domain.homescreen.main.model.UserDataEntity
import net.wellavik.domain.homescreen.main.model.VendorLayerEntity

class MainEntityMapper {

    /**
     * Reads response.response, the payload inside the wrapper; the with block lets its fields
     * appear as bare names in the constructor call.
     */
    fun toMainEntity(response: PojoResponse<MainData>): MainEntity = with(response.response) {
        MainEntity(
            title = title,
            weddingDate = weddingDate,
            backgroundPhoto = backgroundPhoto,
            venueName = venueName,
            sections = sections,
            showElnoRia = showElnoRia,
            hasToShowInitPlanner = hasToShowInitPlanner,
            userData = userData?.let {
                // A null user data gives null; the avatar inside goes through AvatarData.toEntity
                // below.
                UserDataEntity(it.isLogged, it.numMessages, it.urlMessages, it.avatar?.toEntity(), it.role, it.profileUrl, it.name, it.menu)
            },
            avatarOwner = avatarOwner?.toEntity(),
            avatarPartner = avatarPartner?.toEntity(),
            // A message without a title or link is not one to show.
            pendingMessages = pendingMessages?.takeIf { it.title != null && it.link != null }
                ?.let { PendingMessageEntity(it.title!!, it.link!!) },
            vendorLayer = vendorLayer?.convert(VendorLayerEntity::class),
            deals = deals?.toEntity(),
            cards = cards?.convert(PreloadedCardsEntity::class),
            bralaRia = bralaRia
        )
    }

    // A deal without an id is not one to offer.
    private fun DealsResponseDto.toEntity() = DealsResponseEntity(
        title = title.orEmpty(),
        id = id.orEmpty(),
        link = link ?: Link(),
        itemsDto = itemsDto.orEmpty().filter { it.id != null }.map {
            // Missing texts become empty strings, and the id is asserted non-null, which the
            // filter above guarantees. Items with ids 3, null and 7 give two Items.
            DealsResponseEntity.Item(it.id!!, it.name.orEmpty(), it.description.orEmpty(), it.image.orEmpty(), it.url.orEmpty())
        }
    )

    private fun AvatarData.toEntity() = AvatarEntity(name, initial, userId, colorHex, urlPhoto)
}
