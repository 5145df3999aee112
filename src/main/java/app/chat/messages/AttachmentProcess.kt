/*
 * Pairs a file with its changeable upload state, and an upload counts as complete only once
 * progress reaches 100 with no failure.
 */
package app.chat.messages

import java.io.File

data class AttachmentProcess(val file: File, var upload: Upload) {

    class Upload(
            var id: String? = null,
            val file: File,
            var progress: Int = 0,
            var isFailure: Boolean = false
    ) {

        val isComplete: Boolean
            get() = progress >= 100 && !isFailure

    }

}
