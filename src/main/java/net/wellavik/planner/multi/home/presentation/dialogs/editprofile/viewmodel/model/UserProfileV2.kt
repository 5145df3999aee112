/*
 * A user profile as a tree of plain classes: the profile holds an avatar, a partner and a venue,
 * and the venue holds a category. Every field is nullable and defaults to null, so any subset of
 * values can be passed. @Keep asks code shrinking to keep each class and its members.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.editprofile.viewmodel.model

import androidx.annotation.Keep

@Keep
class UserProfileV2(
    val id: Long? = null,
    val username: String? = null,
    val fullName: String? = null,
    val isUserMarried: Boolean? = null,
    val avatar: Avatar? = null,
    val role: String? = null,
    val aboutMe: String? = null,
    val weddingDate: Long? = null,
    val celebrationStartTime: String? = null,
    val celebrationEndTime: String? = null,
    val guestCount: Int? = null,
    val aboutMyWedding: String? = null,
    val phoneNumber: String? = null,
    val estimatedCost: String? = null,
    val countryId: Int? = null,
    val regionId: Int? = null,
    val regionName: String? = null,
    val cityId: Int? = null,
    val cityName: String? = null,
    val partner: Partner? = null,
    val venue: Venue? = null,
) {

    /**
     * The profile and its partner both use this type.
     */
    @Keep
    class Avatar(
        val colorHex: String? = null,
        val initial: String? = null,
        val image: String? = null,
    )

    @Keep
    class Partner(
        val name: String? = null,
        val email: String? = null,
        val avatar: Avatar? = null
    )

    @Keep
    class Venue(
        var name: String? = null,
        var id: Int? = null,
        var listed: Boolean? = null,
        val category: Category? = null,
    ) {

        @Keep
        class Category(
            val id: Int? = null,
            val icon: String? = null,
            val description: String? = null,
            val url: String? = null,
            val toolsUrl: String? = null,
        )
    }
}
