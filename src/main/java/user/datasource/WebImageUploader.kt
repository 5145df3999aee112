/*
 * Declares a suspending upload of a file, tagged with a type and id, that returns
 * WebImageUploadResponse.
 */
package user.datasource

import java.io.File

import net.wellavik.core.core_domain_user.domain.entities.webimage.WebImageUploadResponse

interface WebImageUploader {
    suspend fun uploadImage(file: File, type: String, id: String): WebImageUploadResponse
}
