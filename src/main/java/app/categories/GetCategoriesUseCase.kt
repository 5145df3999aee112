package app.categories

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

/** Reads the budget items an expense can be filed under, each converted to [type]. */
interface GetCategoriesUseCase {
    fun <T : Any> getCategories(type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
}
