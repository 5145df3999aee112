package net.wellavik.data.network.models.vendors

import java.io.Serializable

/** The city a vendor search is narrowed to, handed between screens as an intent extra. */
data class ProvidersCity(
    val townId: String? = null,
    val regionId: String? = null,
    val geoPreferencesId: String? = null,
) : Serializable
