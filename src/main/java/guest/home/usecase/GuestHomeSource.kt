/*
 * Declares the contract for loading the guest home, converted to a caller-chosen type, as one
 * asynchronous result.
 */
package guest.home.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

interface GuestHomeSource {
    fun <T : Any> fetchHome(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
