/*
 * Sends a named tools action, yielding a Boolean success or a CustomError.
 */
package tools

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface ToolsActionRepository {
    fun performAction(action: String): Single<Result<Boolean, CustomError>>
}
