/*
 * Each directory model is a subtype of one sealed class, so a when over Provider can cover all of
 * them. The three group subclasses pair a non-null list of one item type with the response's raw
 * tracking JSON. Filters instead keeps its tracking as NativeDataTracking and its groups under the
 * serialized name items. Vendor's nested Reviews, Images, Link, Availability and Item implement
 * Serializable because Java serialization of a Vendor writes every object its fields hold.
 */
package net.wellavik.launcher.presentation.screens.providers.commons.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.launcher.presentation.screens.providers.filters.model.FilterGroup
import net.wellavik.data.network.models.vendors.ProvidersTrackingParams
import java.io.Serializable

/**
 * What the directory screens show, converted field by field (same names) from the directory
 * entities: vendors, categories, suggestions and cities, and the groups that carry them with the
 * response's tracking info.
 */
sealed class Provider : Serializable {
    /**
     * Almost every field defaults to null, so a Vendor can be built from whichever fields a source
     * has. mainPhoto and buttonUrl default to empty strings, clickable to true and isFavorite to
     * false. The var fields can be changed after the object is built.
     */
    class Vendor(
        var id: String? = null,
        var companyName: String? = null,
        var logo: String? = null,
        var url: String? = null,
        var sectorId: String? = null,
        var sectorName: String? = null,
        val townName: String? = null,
        val provinceName: String? = null,
        val price: String? = null,
        var rating: Double? = null,
        val reviews: Reviews? = null,
        var clickable: Boolean = true,
        var isFavorite: Boolean? = false,
        val categoryName: String? = null,
        val companySummary: String? = null,
        val mainPhoto: String = "",
        val outstanding: String? = null,
        val numVideos: Int? = null,
        val num3DTours: Int? = null,
        val discount: Int? = null,
        val numPromos: Int? = null,
        var isVendorSnippetExpanded: Boolean = false,
        val guests: String? = null,
        val priceText: String? = null,
        val images: Images? = null,
        val availability: Availability? = null,
        val buttonUrl: String = "",
        val trackingParams: ProvidersTrackingParams? = null,
        val disposition: Boolean? = null,
        val pinLocationText: String? = null,
        val pinLocationIcon: String? = null,
        val suggestButton: DirectoryLink? = null,
        val suggestNearTitle: String? = null,
        val suggestNearItem: Item? = null,
    ) : Provider() {
        class Reviews(val reviewsRatio: Int? = null, val numReviews: String? = null, val reviewsVisibleForVendor: Boolean? = null) : Serializable

        class Images(val urlList: List<String>? = null, val link: Link? = null) : Serializable {
            class Link(val background: String? = null, val title: String? = null, val icon: String? = null) : Serializable
        }

        class Availability(val label: String? = null) : Serializable

        /** A row that links to a nearby place, with the count of its vendors. */
        class Item(val title: String? = null, val counter: String? = null, val url: String? = null) : Serializable {
            /**
             * Needs both title and url non-empty: title "Madrid" with url null or "" is invalid,
             * and counter is never checked.
             */
            fun isValid() = !title.isNullOrEmpty() && !url.isNullOrEmpty()
        }
    }

    /**
     * No parameter has a default, so every one must be passed, even as null.
     */
    class VendorCategory(
        val id: String?, val groupId: String?, val sectorId: String?, val thumb: String?, val title: String?,
        val descSector: String?, val highlighted: Boolean?, val url: String?, val subCategories: List<SubCategory>?,
    ) : Provider()

    /**
     * It is only an element of VendorCategory.subCategories, not a Provider, so it implements
     * Serializable itself.
     */
    class SubCategory(val groupId: String?, val sectorId: String?, val title: String?, val highlighted: Boolean?) : Serializable

    class Suggest(val id: String?, val title: String?, val url: String?, val type: String?) : Provider() {
        /**
         * value is each kind's string form. SECTOR maps to "category", so a type string must be
         * matched against value, not the enum name.
         */
        enum class Type(val value: String) { GROUP("group"), SECTOR("category"), VENDOR("vendor") }
    }

    class City(
        var townId: String? = null,
        var townName: String? = null,
        var regionId: String? = null,
        var regionName: String? = null,
        var geozoneId: String? = null,
        var geozoneName: String? = null,
        var resultType: String? = null,
        var home: Boolean = false,
    ) : Provider()

    class VendorGroup(val items: List<Vendor>, val trackingInfo: JsonElement?) : Provider()

    class VendorCategoryGroup(val items: List<VendorCategory>, val trackingInfo: JsonElement?) : Provider()

    class SuggestGroup(val items: List<Suggest>, val trackingInfo: JsonElement?) : Provider()

    /** The filter groups of directory/filters, as the filters screen lists them. */
    class Filters(
        @SerializedName("items") val item: List<FilterGroup>?,
        val trackingInfo: NativeDataTracking?,
    ) : Provider()
}
