/*
 * File helpers for deleting in the background, taking the last path segment, and renaming while
 * keeping the extension.
 */
package com.bravatec.android.lib.base.extensions

import java.io.File

/**
 * Work runs on a new thread, so this returns before anything is deleted; errors are only printed.
 */
fun File.deleteFile() {
    if (exists()) {
        Thread {
            try {
                if (this.isDirectory) {
                    if (list()?.isEmpty() == true) {
                        delete()
                    } else {
                        // Children are deleted on this same thread before the emptiness check.
                        list()?.forEach { fileName ->
                            File(this, fileName).deleteRecursively()
                        }
                        if (list()?.isEmpty() == true) {
                            delete()
                        }
                    }
                } else {
                    delete()
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }.start()
    }
}

/**
 * Takes the text after the last "/". For "a/b.txt" this gives "b.txt"; with no slash, lastIndexOf
 * gives -1, so the whole path is returned.
 */
val File.fileName: String
    get() = path.substring(path.lastIndexOf("/") + 1)

/**
 * Stays in the same parent folder and keeps the extension: renaming "photo.jpg" to "x" gives
 * "x.jpg". If the rename fails, the original File is returned.
 */
fun File.rename(newName: String): File {
    val newPath = File(parent, if (extension.isEmpty()) newName else "$newName.$extension")
    return if (this.renameTo(newPath)) newPath else this
}
