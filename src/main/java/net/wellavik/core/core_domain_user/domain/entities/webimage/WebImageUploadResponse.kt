package net.wellavik.core.core_domain_user.domain.entities.webimage

/**
 * The result of an image upload: error code, the web page's callback and a message.
 */
data class WebImageUploadResponse(
    val errorCode: Int? = null,
    val callback: String? = null,
    val message: String? = null,
)
