/*
 * Models the vendor directory's results as one sealed hierarchy, so a `when` over ProviderEntity
 * can cover every subtype. Items (vendors, categories, suggestions, cities) and their groups both
 * extend it. SubCategory, Favourite, Message and PendingMessages do not; they appear only inside
 * other members. Each group wraps its items with raw JSON tracking. The favourite and message
 * groups keep that tracking in a var that defaults to null, so it can be set after the group is
 * built.
 */
package net.wellavik.core.core_domain_vendor.domain.entities

import com.bravatec.android.lib.base.classes.Link
import com.google.gson.JsonElement

/**
 * Domain side of the directory: the remote items converted field by field (same names), and the
 * groups that carry them with the response's tracking info.
 */
sealed class ProviderEntity {
    /**
     * Every field is nullable, so readers must handle null for each one, and reviews stays raw
     * JSON that is not parsed here.
     */
    class Vendor(
        val id: String?, val companyName: String?, val logo: String?, val url: String?, val sectorId: String?,
        val sectorName: String?, val townName: String?, val price: String?, val rating: Double?, val reviews: JsonElement?,
        val clickable: Boolean?, val isFavorite: Boolean?,
    ) : ProviderEntity()

    class VendorCategory(
        val id: String?, val groupId: String?, val sectorId: String?, val thumb: String?, val title: String?,
        val descSector: String?, val highlighted: Boolean?, val url: String?, val subCategories: List<SubCategory>?,
    ) : ProviderEntity()

    /**
     * Not a ProviderEntity; it appears only inside VendorCategory.subCategories.
     */
    class SubCategory(val groupId: String?, val sectorId: String?, val title: String?, val highlighted: Boolean?)

    class Suggest(val id: String?, val title: String?, val url: String?, val type: String?) : ProviderEntity()

    class City(
        val townId: String?, val townName: String?, val regionId: String?, val regionName: String?,
        val geozoneId: String?, val geozoneName: String?, val resultType: String?,
    ) : ProviderEntity()

    /**
     * Not a ProviderEntity; it is reached only through FavouriteGroup.items.
     */
    class Favourite(
        val title: String?, val description: String?, val url: String?, val image: String?, val icon: String?,
        val booked: Boolean?,
    )

    /**
     * Unlike the plain groups below, items may be null here and trackingInfo can be replaced
     * later.
     */
    class FavouriteGroup(
        val sectionTitle: String?, val totalItems: Int?, val button: Link?, val items: List<Favourite>?,
        var trackingInfo: JsonElement? = null,
    ) : ProviderEntity()

    class Message(val title: String?, val description: String?, val url: String?, val image: String?, val date: String?)

    class PendingMessages(val title: String?, val link: String?)

    class MessageGroup(
        val sectionTitle: String?, val totalItems: Int?, val button: Link?, val items: List<Message>?,
        val hasMessages: Boolean?, val hasPendingMessages: Boolean?, val pendingMessages: PendingMessages?,
        var trackingInfo: JsonElement? = null,
    ) : ProviderEntity()

    /**
     * items is non-null, so an empty result is an empty list, not null.
     */
    class VendorGroup(val items: List<Vendor>, val trackingInfo: JsonElement?) : ProviderEntity()

    class CityGroup(val items: List<City>, val trackingInfo: JsonElement?) : ProviderEntity()

    class VendorCategoryGroup(val items: List<VendorCategory>, val trackingInfo: JsonElement?) : ProviderEntity()

    class SuggestGroup(val items: List<Suggest>, val trackingInfo: JsonElement?) : ProviderEntity()

    /**
     * Holds FilterGroupEntity, a type outside this hierarchy, rather than a ProviderEntity
     * subtype.
     */
    class Filters(val items: List<FilterGroupEntity>, val trackingInfo: JsonElement?) : ProviderEntity()
}
