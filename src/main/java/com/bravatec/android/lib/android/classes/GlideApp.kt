/*
 * Wraps Glide.with so that the SVG decoder and transcoder are added to Glide's registry once,
 * before any request manager is returned. After that, requests for a PictureDrawable from a stream
 * can be served.
 */
package com.bravatec.android.lib.android.classes

import android.content.Context
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG
import java.io.InputStream

/**
 * Glide with SVG support: streams are decoded by [SvgDecoder] and drawn as a [PictureDrawable].
 */
object GlideApp {

    private var registered = false

    fun with(context: Context): RequestManager {
        val glide = Glide.get(context)
        // The flag is checked and set under the object's lock, so two threads calling with()
        // together register the SVG pieces only once.
        synchronized(this) {
            if (!registered) {
                glide.registry
                    .register(SVG::class.java, PictureDrawable::class.java, SvgDrawableTranscoder)
                    .append(InputStream::class.java, SVG::class.java, SvgDecoder())
                registered = true
            }
        }
        return Glide.with(context)
    }

    private object SvgDrawableTranscoder : ResourceTranscoder<SVG, PictureDrawable> {
        /**
         * Renders the parsed SVG into a Picture once; the drawable replays that picture each time
         * it is drawn.
         */
        override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<PictureDrawable> =
            SimpleResource(PictureDrawable(toTranscode.get().renderToPicture()))
    }
}
