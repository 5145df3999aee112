/*
 * Contract for fetching website info from a WebsiteInfoInput, with the result converted to a
 * caller-chosen type and errors returned inside Result.
 */
package website

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.domain.entities.inputs.WebsiteInfoInput

interface WebsiteInfoSource {
    fun <T : Any> getWebsiteInfo(input: WebsiteInfoInput, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
