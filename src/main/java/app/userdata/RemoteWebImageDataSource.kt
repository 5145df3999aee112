/*
 * Declares uploading a local file, with a type and an id, and returning the upload response.
 */
package app.userdata

import java.io.File
import net.wellavik.core.core_domain_user.data.entities.webimage.RemoteWebImageUploadResponse

interface RemoteWebImageDataSource {
    suspend fun uploadWebImage(file: File, type: String, id: String): RemoteWebImageUploadResponse
}
