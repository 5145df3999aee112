/*
 * Contract for reading one boolean RSVP flag by key suffix; the default getters supply the group
 * and key-prefix names that RsvpRepository combines.
 */
package rsvp

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface RsvpFlagSource {

    val flagsKey: String
        get() = "Flags"

    val emailConfirmedKey: String
        get() = "email_confirmed"

    fun fetchFlag(keySuffix: String): Single<Result<Boolean, ErrorResponse>>
}
