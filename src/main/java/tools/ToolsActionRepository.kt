package tools

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import mn.Single

/**
 * Returns Success(true) or a Failure carrying a CustomError.
 */
interface ToolsActionRepository {
    fun performAction(action: String): Single<Result<Boolean, CustomError>>
}
