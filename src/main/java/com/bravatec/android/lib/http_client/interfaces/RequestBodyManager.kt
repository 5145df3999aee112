/*
 * Provides OkHttp request-body helpers. Strings and booleans become plain-text UTF-8 bodies, and a
 * file becomes a JPEG multipart form-data part.
 */
package com.bravatec.android.lib.http_client.interfaces

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

interface RequestBodyManager {

  val String.toRequestBody: RequestBody
    get() = toRequestBody("text/plain; charset=UTF-8".toMediaTypeOrNull())

  val Boolean.toRequestBody: RequestBody
    get() = toString().toRequestBody("text/plain; charset=UTF-8".toMediaTypeOrNull())

  fun File.toJPGMultipartBody(key: String, filename: String): MultipartBody.Part? {
    // An empty path gives null instead of a part. The filename sent in the part comes from the
    // argument, not from the file's own name.
    if (path.isNullOrEmpty()) {
      return null
    } else {
      val requestFile = asRequestBody("image/jpeg".toMediaTypeOrNull())
      return MultipartBody.Part.createFormData(key, filename, requestFile)
    }
  }
}
