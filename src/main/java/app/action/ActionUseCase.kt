package app.action

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

/**
 * Interface describing the business logic for actions.
 */
public interface ActionUseCase {
    /**
     * This method executes an action through an [action] constant and notifies the result.
     *
     * @param action the constant defining the action to execute.
     */
    public fun performAction(action: String): Single<Result<Boolean, ErrorResponse>>
}
