package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.elnoria

/**
 * The wedding details sent from the guest layer.
 */
data class RemoteElnoRiaInfoInput(
    val cityId: String? = null,
    val countryId: Int? = null,
    val weddingDate: String? = null,
    val phone: String? = null
)
