/*
 * Contract for fetching invitation info converted to a caller-chosen class, or an ErrorResponse.
 */
package invitation

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface InvitationInfoProvider {

    fun <T: Any> fetchInvitationInfo(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
