/*
 * Loads friends converted to a caller-chosen type, as a Single emitting the list or an
 * ErrorResponse.
 */
package friends

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface FriendsSource {

    fun <T : Any> getFriends(type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
}
