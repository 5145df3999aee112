package net.wellavik.core.core_domain_user.usecases.saveuserprofile

/**
 * The profile fields the edit form collects; each editor writes the fields it owns, and a field left
 * null is not saved.
 */
class SaveUserProfileV2Input(
    var username: String? = null,
    var fullName: String? = null,
    var partnerName: String? = null,
    var aboutMe: String? = null,
    var role: String? = null,
    var weddingDate: Long? = null,
    var eventStartTime: String? = null,
    var eventEndTime: String? = null,
    var guestCount: String? = null,
    var estimatedCost: String? = null,
    var aboutMyWedding: String? = null,
    var phoneNumber: String? = null,
    var countryId: Int? = null,
    var regionId: Int? = null,
    var cityId: Int? = null,
    var venueId: Int? = null,
)
