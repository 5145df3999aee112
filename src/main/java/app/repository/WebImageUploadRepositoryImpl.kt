/*
 * Uploads a file through the remote web-image data source, passing the type and id through
 * unchanged. The remote response is then converted into the domain WebImageUploadResponse through
 * Converter's convert.
 */
package app.repository

import com.bravatec.android.lib.base.interfaces.Converter
import java.io.File
import net.wellavik.core.core_domain_user.domain.entities.webimage.WebImageUploadResponse
import user.datasource.WebImageUploader
import app.userdata.RemoteWebImageDataSource

public class WebImageUploadRepositoryImpl(
    private val remoteDataSource: RemoteWebImageDataSource
) : WebImageUploader, Converter {

    public override suspend fun uploadImage(file: File, type: String, id: String): WebImageUploadResponse {
        return remoteDataSource.uploadWebImage(file, type, id).convert(WebImageUploadResponse::class)
    }
}
