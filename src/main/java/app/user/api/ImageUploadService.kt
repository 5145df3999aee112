/*
 * Retrofit API for a multipart image upload that sends named text parts plus an optional file
 * part.
 */
package app.user.api

import okhttp3.MultipartBody
import okhttp3.RequestBody
import net.wellavik.core.core_domain_user.data.entities.webimage.RemoteWebImageUploadResponse
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

interface ImageUploadService {

    /**
     * JvmSuppressWildcards keeps the map's value type exact, so Retrofit accepts it as a PartMap.
     */
    @Multipart
    @POST("uploaders/appUploader.php")
    suspend fun uploadImage(
        @PartMap
        fields: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part
        webImage: MultipartBody.Part?,
    ): RemoteWebImageUploadResponse
}
