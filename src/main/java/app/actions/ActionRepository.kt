package app.actions

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import mn.t_2

interface ActionRepository {

    /**
     * Reports the action's outcome as a Result holding a Boolean or a CustomError.
     */
    fun performAction(
        action: String
    ): t_2<Result<Boolean, CustomError>>
}
