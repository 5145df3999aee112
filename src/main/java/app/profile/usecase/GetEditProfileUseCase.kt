/*
 * Loads the signed-in user's profile from the data source as a raw JSON object and maps it into a
 * ProfileEntity, wrapped in an RxJava Single through a coroutine bridge. Each field is read by
 * key, and missing keys and JSON nulls are both treated as absent. The day becomes a Calendar at
 * local midnight, and the start and end times become Calendars for today at that hour and minute.
 */
package app.profile.usecase

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle
import net.wellavik.domain.homescreen.profile.model.ProfileEntity
import session.UserSession
import user.datasource.UserProfileDataSource
import java.time.LocalDate
import java.time.LocalTime
import java.util.Calendar
import java.util.TimeZone

/** Reads the signed-in user's profile (`GET {userId}`) for the countdown editor. */
class GetEditProfileUseCase(
    private val dataSource: UserProfileDataSource,
    private val userSession: UserSession,
) {
    /**
     * The suspend call runs inside rxSingle, so an exception from the data source or from the
     * mapping below reaches the subscriber as an error instead of being thrown to the caller.
     */
    fun getProfile(): Single<ProfileEntity> = rxSingle {
        dataSource.getUserProfile(userSession.user.userId).user.toProfile()
    }

    /**
     * Only a JSON object under "avatar" yields an avatar; any other value, such as a string, gives
     * null. The partner's avatar is always null here.
     */
    private fun JsonObject.toProfile() = ProfileEntity(
        ownerName = text("fullName"),
        ownerRole = text("role"),
        partnerName = text("partnerName"),
        partnerRole = text("partnerRole"),
        weddingDate = text("weddingDate")?.let(::weddingDay),
        weddingStartTime = text("eventStartTime")?.let(::clock),
        weddingEndTime = text("eventEndTime")?.let(::clock),
        isMarried = get("isMarried")?.takeUnless { it.isJsonNull }?.asBoolean,
        backgroundPhoto = text("coverPhoto"),
        avatarPhotoOwner = (get("avatar") as? JsonObject)?.let {
            ProfileEntity.Avatar(it.text("colorHex"), it.text("initial"), it.text("image"))
        },
        avatarPhotoPartner = null,
        venue = text("venueName")?.let {
            // A venue is built only when venueName is present. venueId may still be null, and the
            // other venue fields are left null.
            ProfileEntity.Venue(text("venueId"), it, null, null, null, null, null)
        },
    )

    /**
     * Missing keys and JSON nulls both give null. A number comes back as its text, so 5 becomes
     * "5", while a JSON object under the key makes asString throw.
     */
    private fun JsonObject.text(key: String): String? =
        get(key)?.takeUnless(JsonElement::isJsonNull)?.asString

    /** The API keeps the day as epoch seconds (midnight UTC) or as yyyy-MM-dd. */
    private fun weddingDay(value: String): Calendar? {
        // A value that is all digits is taken as epoch seconds and divided down to whole days, so
        // 172800 becomes epoch day 2. Anything else is parsed from its first ten characters as an
        // ISO date, so a value with a time part after the date still parses. If both attempts
        // fail, the result is null.
        val day = value.toLongOrNull()?.let { LocalDate.ofEpochDay(it / 86_400) }
            ?: runCatching { LocalDate.parse(value.take(10)) }.getOrNull() ?: return null
        return Calendar.getInstance().apply {
            // clear() zeroes every field, so the Calendar holds that day at midnight in the
            // device's default zone with no leftover time. Calendar months are zero-based, hence
            // monthValue - 1.
            clear()
            set(day.year, day.monthValue - 1, day.dayOfMonth)
        }
    }

    /**
     * LocalTime.parse accepts ISO times such as "18:30" or "18:30:15". The result is today's date
     * in the default zone with that hour and minute and seconds set to zero; milliseconds keep
     * their current value. Text that doesn't parse gives null.
     */
    private fun clock(value: String): Calendar? = runCatching { LocalTime.parse(value) }.getOrNull()?.let {
        Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, it.hour)
            set(Calendar.MINUTE, it.minute)
            set(Calendar.SECOND, 0)
        }
    }
}
