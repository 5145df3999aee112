package friends

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import mn.t_2

interface FriendsSource {

    /**
     * Friends are returned converted to the requested type T.
     */
    fun <T : Any> getFriends(type: KClass<T>): t_2<Result<List<T>, ErrorResponse>>
}
