package conversation.messages

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import mn.n_2

interface MessageRepository {
    /**
     * Each emitted item is either a converted value or an ErrorResponse, so failures arrive as
     * values.
     */
    fun <T> observeMessages(type: d_2<T>): n_2<Result<T, ErrorResponse>>
}
