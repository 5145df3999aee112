package tools

import app.actions.ActionRepository
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

/**
 * The planning tools' actions seen as an [ActionRepository]: each action is performed by the
 * tools repository.
 */
open class ToolsRepository(private val actionRepository: ToolsActionRepository) : ActionRepository {
    override fun performAction(action: String): Single<Result<Boolean, CustomError>> =
        actionRepository.performAction(action)
}
