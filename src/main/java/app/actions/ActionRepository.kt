/*
 * Declares a contract that takes an action string and emits, once, either a boolean result or a
 * CustomError.
 */
package app.actions

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface ActionRepository {

    fun performAction(
        action: String
    ): Single<Result<Boolean, CustomError>>
}
