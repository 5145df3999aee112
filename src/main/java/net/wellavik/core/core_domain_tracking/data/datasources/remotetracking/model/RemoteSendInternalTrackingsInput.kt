package net.wellavik.core.core_domain_tracking.data.datasources.remotetracking.model

/**
 * The internal tracking as the API takes it: the JSON of one track (type, version, guid, its zone
 * data and the form's fields), converted field by field from SendInternalTrackingsInput.
 */
data class RemoteSendInternalTrackingsInput(val track: SingleTrack? = null) {

    data class SingleTrack(
        val type: String? = null,
        val version: String? = null,
        val guid: String? = null,
        val extraData: ExtraData? = null,
        val fields: Fields? = null,
    )

    data class ExtraData(
        val insertZone: String? = null,
        val guid: String? = null,
        val referrerUrl: String? = null,
        val referrer: String? = null,
        val referrerReduced: String? = null,
        val channelInfo: String? = null,
    )

    data class Fields(
        val guid: String? = null,
        val id: String? = null,
        val newsletter: Int? = null,
        val newsletterPartners: Int? = null,
        val surname: String? = null,
        val gender: String? = null,
        val address: String? = null,
        val name: String? = null,
        val email: String? = null,
        val password: String? = null,
        val region: String? = null,
        val townId: String? = null,
        val town: String? = null,
        val countryId: String? = null,
        val weddingDate: String? = null,
        val phone: String? = null,
        val role: String? = null,
        val legalTerms: String? = null,
    )
}
