package net.wellavik.core.domain.guest.domain.entities.inputs

/**
 * The wedding details sent from the guest layer.
 */
data class ElnoRiaInfoInput(
    val cityId: String? = null,
    val countryId: Int? = null,
    val weddingDate: String? = null,
    val phone: String? = null
)
