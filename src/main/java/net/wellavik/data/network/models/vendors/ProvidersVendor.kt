package net.wellavik.data.network.models.vendors

import java.io.Serializable

/** A vendor found by its name in the directory search. */
class ProvidersVendor(val id: String?, val companyName: String?, val url: String?) : Serializable
