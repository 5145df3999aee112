package app.loader

import android.net.Uri
import java.io.File
import m7.n_2
import r7.m_2

class FileUriLoader : ModelLoader<Uri, File> {
    fun isValidFileUri(data: Uri): Boolean {
        return when {
            m_2.q(data) -> false
            // A missing scheme is accepted, so bare absolute paths also pass.
            data.scheme != "file" && data.scheme != null -> false
            (data.path ?: "").startsWith('/') && m_2.h(data) != null -> true
            else -> false
        }
    }

    override fun load(data: Uri, options: n_2): File? {
        return when {
            // A scheme-less URI becomes a File built from its whole string.
            isValidFileUri(data) -> when (data.scheme) {
                "file" -> data.path?.let { File(it) }
                else -> File(data.toString())
            }
            else -> null
        }
    }
}
