package net.wellavik.launcher.presentation.homescreen.dialog.elnoria.model

/**
 * The wedding details the guest layer shows and edits: the city (id and name), the country the
 * city search runs in, the phone and the wedding date in epoch seconds.
 */
data class ElnoRiaInfo(
    var cityId: String? = null,
    var cityDesc: String? = null,
    var countryId: Int? = null,
    var phone: String? = null,
    var weddingDate: Long? = null
)
