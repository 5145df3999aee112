package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.elnoria

/**
 * The couple's wedding details that the guest layer asks for.
 */
data class RemoteElnoRiaInfoEntity(
    val cityId: String? = null,
    val cityDesc: String? = null,
    val countryId: Int? = null,
    val phone: String? = null,
    val weddingDate: Long? = null
)
