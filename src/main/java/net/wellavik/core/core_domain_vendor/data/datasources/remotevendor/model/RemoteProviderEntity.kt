/*
 * Models the directory API's items as one sealed hierarchy. Vendor, VendorCategory, Suggest,
 * FavouriteGroup, MessageGroup and City extend it, so a when over a RemoteProviderEntity must
 * cover those six. SubCategory, Favourite, Message and PendingMessages are only parts nested in
 * them. Every field is nullable with no default, so readers must handle each missing value.
 */
package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

import com.google.gson.JsonElement
import com.bravatec.android.lib.base.classes.Link

/**
 * Items of the directory API (directory/search, categories, suggest, favourites, messages, filters/cities).
 */
sealed class RemoteProviderEntity {
    /**
     * Also the item type of RemoteVendorMetadataEntity. reviews stays raw JSON, rating is a Double
     * and price is text.
     */
    class Vendor(
        val id: String?, val companyName: String?, val logo: String?, val url: String?, val sectorId: String?,
        val sectorName: String?, val townName: String?, val price: String?, val rating: Double?, val reviews: JsonElement?,
        val clickable: Boolean?, val isFavorite: Boolean?,
    ) : RemoteProviderEntity()

    class VendorCategory(
        val id: String?, val groupId: String?, val sectorId: String?, val thumb: String?, val title: String?,
        val descSector: String?, val highlighted: Boolean?, val url: String?, val subCategories: List<SubCategory>?,
    ) : RemoteProviderEntity()

    class SubCategory(val groupId: String?, val sectorId: String?, val title: String?, val highlighted: Boolean?)

    class Suggest(val id: String?, val title: String?, val url: String?, val type: String?) : RemoteProviderEntity()

    class FavouriteGroup(
        val sectionTitle: String?, val totalItems: Int?, val button: Link?, val items: List<Favourite>?,
    ) : RemoteProviderEntity()

    class Favourite(
        val title: String?, val description: String?, val url: String?, val image: String?, val icon: String?,
        val booked: Boolean?,
    )

    /**
     * Adds the pending-messages flags and link to the fields it shares with FavouriteGroup.
     */
    class MessageGroup(
        val sectionTitle: String?, val totalItems: Int?, val button: Link?, val items: List<Message>?,
        val hasMessages: Boolean?, val hasPendingMessages: Boolean?, val pendingMessages: PendingMessages?,
    ) : RemoteProviderEntity()

    class Message(val title: String?, val description: String?, val url: String?, val image: String?, val date: String?)

    class PendingMessages(val title: String?, val link: String?)

    /**
     * Its ids are text, not numbers.
     */
    class City(
        val townId: String?, val townName: String?, val regionId: String?, val regionName: String?,
        val geozoneId: String?, val geozoneName: String?, val resultType: String?,
    ) : RemoteProviderEntity()
}
