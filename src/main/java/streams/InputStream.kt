package streams

import java.io.File
import java.io.InputStream

/**
 * Copies this stream into [file] and closes it; nothing is written when [file] is null.
 */
fun InputStream.saveToFile(file: File?) {
    use { input -> file?.outputStream()?.use { input.copyTo(it) } }
}
