package net.wellavik.core.core_domain_user.domain.entities.userprofile

/**
 * The body of `PATCH {userId}`: the profile fields to change; a field left null is not sent.
 */
data class UpdateUserFieldsInput(
    val username: String? = null,
    val fullName: String? = null,
    val partnerName: String? = null,
    val partnerRole: String? = null,
    val aboutMe: String? = null,
    val role: String? = null,
    val weddingDate: Long? = null,
    val eventStartTime: String? = null,
    val eventEndTime: String? = null,
    val guestCount: String? = null,
    val estimatedCost: String? = null,
    val aboutMyWedding: String? = null,
    val phoneNumber: String? = null,
    val countryId: Int? = null,
    val regionId: Int? = null,
    val cityId: Int? = null,
    val venueId: Int? = null,
    val venueName: String? = null,
)
