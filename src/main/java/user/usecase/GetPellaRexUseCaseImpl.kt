/*
 * Loads PellaRex from the data source, converts it to the requested type, and rethrows any failure
 * as an ErrorResponse.
 */
package user.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.interfaces.Converter

import kotlin.reflect.KClass

import user.datasource.PellaRexDataSource

class GetPellaRexUseCaseImpl(
    private val repository: PellaRexDataSource,
) : GetPellaRexUseCase, Converter {

    override suspend operator fun <T : Any> invoke(type: KClass<T>): T =
        try {
            repository
                .getPellaRex()
                .let { convert(it, type) }
        } catch (throwable: Throwable) {
            // Failures from both loading and conversion end up here. NoInternet keeps its kind,
            // and every other throwable becomes Unexpected.
            throw throwable.toUseCaseError()
        }

    private fun Throwable.toUseCaseError(): ErrorResponse =
        when (this) {
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
}
