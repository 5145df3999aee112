package subscriptions

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import mn.t_2

interface SubscriptionSource {
    /**
     * Takes any number of deal ids, including none.
     */
    fun fetchSubscriptions(vararg dealIds: Int): t_2<Result<Any, ErrorResponse>>
}
