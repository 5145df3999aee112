package postponedtaskinfo

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

/** Reads what the postponed-tasks dialog shows, converted to [type]. */
interface GetPostponedTaskInfoUseCase {
    operator fun <T : Any> invoke(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
