package net.wellavik.launcher.presentation.screens.providers.commons.model

import com.google.gson.JsonElement
import java.io.Serializable

/**
 * What the directory screens show, converted field by field (same names) from the directory
 * entities: vendors, categories, suggestions and cities, and the groups that carry them with the
 * response's tracking info.
 */
sealed class Provider : Serializable {
    class Vendor(
        var id: String? = null,
        var companyName: String? = null,
        var logo: String? = null,
        var url: String? = null,
        var sectorId: String? = null,
        var sectorName: String? = null,
        var townName: String? = null,
        var provinceName: String? = null,
        var price: String? = null,
        var rating: Double? = null,
        var reviews: Int? = null,
        var clickable: Boolean = true,
        var favorite: Boolean = false,
    ) : Provider()

    class VendorCategory(
        val id: String?, val groupId: String?, val sectorId: String?, val thumb: String?, val title: String?,
        val descSector: String?, val highlighted: Boolean?, val url: String?, val subCategories: List<SubCategory>?,
    ) : Provider()

    class SubCategory(val groupId: String?, val sectorId: String?, val title: String?, val highlighted: Boolean?) : Serializable

    class Suggest(val id: String?, val title: String?, val url: String?, val type: String?) : Provider() {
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
}
