/*
 * Uploads an image file and returns the response converted to a caller-chosen class.
 */
package app.webimage

import java.io.File
import kotlin.reflect.KClass

interface WebImageUploader {
    suspend fun <T : Any> uploadImage(
        file: File,
        type: String,
        id: String,
        typeClass: KClass<T>
    ): T
}
