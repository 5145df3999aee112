package net.wellavik.data.network.models.vendors

import java.io.Serializable

/** Tracking values the vendor directory sends with a vendor event. */
class ProvidersTrackingParams(val click: Click? = null) : Serializable

/** The values of a tracked click on a vendor. */
class Click(
    val companyId: String? = null,
    val storeFrontId: String? = null,
    val originId: String? = null,
    val category: String? = null,
    val action: String? = null,
    val label: String? = null,
    val value: String? = null,
    val nonInteractor: Boolean? = null,
    val customDimensions: Map<String, String>? = null,
) : Serializable
