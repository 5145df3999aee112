/*
 * Contract for uploading an image file, yielding either its URL string or an ErrorResponse.
 */
package imageupload

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import java.io.File
import io.reactivex.rxjava3.core.Single

interface ImageUploader {
    fun uploadImage(imageFile: File): Single<Result<String, ErrorResponse>>
}
