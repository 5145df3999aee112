/*
 * Sends the edited profile fields for the signed-in user to the data source as an
 * UpdateUserFieldsInput, wrapped in an RxJava Single through a coroutine bridge. Names, roles,
 * times and the venue name are passed through unchanged. The day is converted to epoch seconds and
 * the venue id to an integer.
 */
package app.profile.usecase

import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UpdateUserFieldsInput
import session.UserSession
import user.datasource.UserProfileDataSource
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/** Saves the couple's names, roles, wedding day and times and venue (`PATCH {userId}`). */
class UpdateProfileUseCase(
    private val dataSource: UserProfileDataSource,
    private val userSession: UserSession,
) {
    /** [weddingDate] is yyyy/MM/dd, the times HH:mm; the answer is whether the profile was saved. */
    fun updateProfile(
        ownerName: String?,
        ownerRole: String?,
        partnerName: String?,
        partnerRole: String?,
        weddingDate: String?,
        weddingStartTime: String?,
        weddingEndTime: String?,
        venueId: String?,
        venueName: String?,
        isListedVendor: Boolean?,
    ): Single<Boolean> = rxSingle {
        // A venue id that isn't a whole number, such as "abc", is sent as null rather than
        // failing.
        dataSource.updateUserFields(
            userSession.user.userId,
            UpdateUserFieldsInput(
                fullName = ownerName,
                role = ownerRole,
                partnerName = partnerName,
                partnerRole = partnerRole,
                weddingDate = weddingDate?.let {
                    // The day becomes seconds at midnight UTC, so "1970/01/02" gives 86400, a
                    // number GetEditProfileUseCase accepts back as a day. Text in any other format
                    // throws DateTimeParseException, which fails the Single.
                    LocalDate.parse(it, DateTimeFormatter.ofPattern("yyyy/MM/dd")).atStartOfDay(ZoneOffset.UTC).toEpochSecond()
                },
                eventStartTime = weddingStartTime,
                eventEndTime = weddingEndTime,
                venueId = venueId?.toIntOrNull(),
                venueName = venueName,
            )
        )
        // The Single never emits false: it emits true once the call returns, and a failed call
        // fails the Single instead.
        true
    }
}
