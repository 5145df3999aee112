/*
 * Uploads a file to a remote image endpoint as a multipart request, with the type and id sent as
 * form fields next to the image part. Each call builds an ImageUploadService from the HttpClient
 * and apiUrl, then suspends until the parsed response returns.
 */
package app.userdata

import app.user.api.ImageUploadService
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.interfaces.RequestBodyManager
import net.wellavik.core.core_domain_user.data.entities.webimage.RemoteWebImageUploadResponse
import java.io.File

class RemoteWebImageDataSourceImpl(val httpClient: HttpClient, val apiUrl: String) : RemoteWebImageDataSource,
    RequestBodyManager {

    /**
     * The image part always uses the part name "Filedata" and the file name "image.jpg", whatever
     * the local file is called.
     */
    override suspend fun uploadWebImage(
        file: File,
        type: String,
        id: String,
    ): RemoteWebImageUploadResponse = createApi()
        .uploadImage(
            fields = mapOf(
                "type" to type.toRequestBody,
                "id" to id.toRequestBody
            ),
            webImage = file.toJPGMultipartBody("Filedata", "image.jpg")
        )

    /**
     * This is called once per upload, so apiUrl is read each time a request is made.
     */
    fun createApi(): ImageUploadService = httpClient.create(ImageUploadService::class.java, apiUrl)
}
