package net.wellavik.core.domain.guest.domain.entities.elnoria

/**
 * The couple's wedding details that the guest layer asks for.
 */
data class ElnoRiaInfoEntity(
    val cityId: String? = null,
    val cityDesc: String? = null,
    val countryId: Int? = null,
    val phone: String? = null,
    val weddingDate: Long? = null
)
