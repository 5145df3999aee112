/*
 * Fetches subscription data for the given deal ids, emitting a Result that holds an ErrorResponse
 * on failure.
 */
package subscriptions

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface SubscriptionSource {
    fun fetchSubscriptions(vararg dealIds: Int): Single<Result<Any, ErrorResponse>>
}
