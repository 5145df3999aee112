package imageupload

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import java.io.File
import mn.t_2

interface ImageUploader {
    /**
     * On success the Result holds the uploaded image's URL.
     */
    fun uploadImage(imageFile: File): t_2<Result<String, ErrorResponse>>
}
