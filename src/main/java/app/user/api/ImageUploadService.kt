package app.user.api

import bn0.MultipartBody
import bn0.RequestBody
import net.wellavik.core.core_domain_user.data.entities.webimage.RemoteWebImageUploadResponse
import st0.Multipart
import st0.POST
import st0.Part
import st0.PartMap

interface ImageUploadService {

    /**
     * Each map entry is sent as a named part, and the file goes as a separate part alongside them.
     */
    @Multipart
    @POST("uploaders/appUploader.php")
    suspend fun uploadImage(
        @PartMap
        fields: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part
        file: MultipartBody.Part,
    ): RemoteWebImageUploadResponse
}
