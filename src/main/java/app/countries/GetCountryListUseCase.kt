package app.countries

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

/**
 * The countries the app serves, each converted to [type].
 */
interface GetCountryListUseCase {
    operator fun <T : Any> invoke(type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
}
