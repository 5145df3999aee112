/*
 * Uploads an image file through the data-source uploader and converts the raw response to the
 * requested class. Failures are rethrown as ErrorResponse.
 */
package app.webimage

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.interfaces.Converter
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import kotlin.reflect.KClass
import user.datasource.WebImageUploader as WebImageRepository

class WebImageUploaderImpl(
    private val repository: WebImageRepository
) : WebImageUploader, Converter {


    override suspend fun <T : Any> uploadImage(
        file: File,
        type: String,
        id: String,
        typeClass: KClass<T>
    ): T {
        runCatching {
            repository.uploadImage(
                file,
                type,
                id
            )
        }.fold(
            onSuccess = { rawResult ->
                runCatching {
                    // A successful conversion returns from uploadImage directly through the
                    // non-local return. A conversion error also goes through toErrorResponse.
                    convert(rawResult, typeClass)
                }.fold(
                    onSuccess = { return it },
                    onFailure = { throw it.toErrorResponse() }
                )
            },
            onFailure = { if (it is CancellationException) throw it else throw it.toErrorResponse() }
        )
    }

    /**
     * NoInternet becomes ErrorResponse.NoInternet, and any other throwable becomes
     * ErrorResponse.Unexpected wrapping the original.
     */
    private fun Throwable.toErrorResponse(): ErrorResponse = when (this) {
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
