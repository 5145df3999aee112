/*
 * Streams a file as an OkHttp request body in 2048-byte chunks and publishes the upload percentage
 * through a BehaviorSubject. The first ignoreFirstNumberOfWriteToCalls calls to writeTo send the
 * data but report no progress. Only later calls emit percentages, and a new subscriber to
 * progression first gets the latest one.
 */
package com.bravatec.android.lib.http_client.client

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.File

/**
 * Request body for tracking uploading progress.
 */
class HttpProgressRequestBody(private val file : File, private val mediaType : MediaType, private val ignoreFirstNumberOfWriteToCalls : Int = 0) : RequestBody() {

    private companion object {
        const val BUFFER_SIZE = 2048
    }

    /**
     * Counts writeTo calls over the body's whole lifetime and is never reset.
     */
    private var numWriteToCalls = 0
    private val progressSubject: BehaviorSubject<Float> by lazy { BehaviorSubject.create() }

    /**
     * hide() exposes the subject as a plain Observable, so callers cannot push values into it.
     */
    val progression: Observable<Float>
        get() = progressSubject.hide()

    override fun contentLength(): Long {
        return file.length()
    }

    override fun contentType(): MediaType {
        return mediaType
    }

    override fun writeTo(sink: BufferedSink) {
        numWriteToCalls++
        val buffer = ByteArray(BUFFER_SIZE)
        file.inputStream().use { input ->
            var read: Int
            var progress = 0f
            var uploaded: Long = 0
            read = input.read(buffer)
            while (read != -1) {
                uploaded += read.toLong()
                sink.write(buffer, 0, read)
                read = input.read(buffer)

                // Progress is only reported once more than ignoreFirstNumberOfWriteToCalls
                // calls to writeTo have been made.
                if (numWriteToCalls > ignoreFirstNumberOfWriteToCalls) {
                    // Percentage of the file length written so far: 4096 of 10240 bytes gives 40.
                    val currentProgress = uploaded.toFloat() / contentLength()  * 100
                    // Emits only after progress has risen more than one point since the last
                    // emission, or at completion. progress starts again at 0 on each call.
                    if (currentProgress - progress > 1 || currentProgress == 100f) {
                        progress = currentProgress
                        progressSubject.onNext(progress)
                    }
                }
            }
        }
    }
}
