/*
 * This is the domain form of an internal tracking, in which every field is required and non-null.
 * In RemoteSendInternalTrackingsInput every field is nullable and defaults to null, so building
 * this form needs a value for each field.
 */
package net.wellavik.core.core_domain_tracking.domain.entities

/**
 * An internal tracking of a submitted form: its zone data and the form's fields.
 */
data class SendInternalTrackingsInput(val track: SingleTrack) {

    data class SingleTrack(
        val type: String,
        val version: String,
        val guid: String,
        val extraData: ExtraData,
        val fields: Fields
    )

    data class ExtraData(
        val insertZone: String,
        val guid: String,
        val referrerUrl: String,
        val referrer: String,
        val referrerReduced: String,
        val channelInfo: String
    )

    /**
     * guid also appears in SingleTrack and ExtraData. Only newsletter and newsletterPartners are
     * numbers, and weddingDate is kept as text.
     */
    data class Fields(
        val guid: String,
        val id: String,
        val newsletter: Int,
        val newsletterPartners: Int,
        val surname: String,
        val gender: String,
        val address: String,
        val name: String,
        val email: String,
        val password: String,
        val region: String,
        val townId: String,
        val town: String,
        val countryId: String,
        val weddingDate: String,
        val phone: String,
        val role: String,
        val legalTerms: String
    )
}
