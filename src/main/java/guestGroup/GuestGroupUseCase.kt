/*
 * Contract for fetching a group by id and name, converted into a type the caller picks.
 */
package guestgroup

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface GuestGroupUseCase {
    fun <T : Any> findGroup(groupId: Int, name: String, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
