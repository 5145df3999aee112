package net.wellavik.core.core_domain_user.data.entities.webimage

/**
 * The answer of `POST uploaders/appUploader.php`: an error code (0 when the image was kept), the
 * JavaScript callback that hands the image to the web page, and a message.
 */
data class RemoteWebImageUploadResponse(
    val errorCode: Int? = null,
    val callback: String? = null,
    val message: String? = null,
)
