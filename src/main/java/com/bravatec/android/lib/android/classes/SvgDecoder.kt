package com.bravatec.android.lib.android.classes

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.caverock.androidsvg.SVG

import java.io.IOException
import java.io.InputStream

/**
 * A [ResourceDecoder] that uses the AndroidSVG library to decode SVG files.
 */
class SvgDecoder : ResourceDecoder<InputStream, SVG> {

    /**
     * Accepts every stream, so non-SVG input only fails later, in decode.
     */
    override fun handles(source: InputStream, options: Options): Boolean {
        // Always return true for your decoder.
        return true
    }

    override fun decode(
        source: InputStream,
        width: Int,
        height: Int,
        options: Options,
    ): Resource<SVG> {
        try {
            val svg = SVG.getFromInputStream(source)
            // Int.MIN_VALUE is Glide's Target.SIZE_ORIGINAL. In that case the SVG keeps its own
            // document size.
            if (width != Int.MIN_VALUE) svg.setDocumentWidth(width.toFloat())
            if (height != Int.MIN_VALUE) svg.setDocumentHeight(height.toFloat())
            return SimpleResource(svg)
        } catch (t: Throwable) {
            // Every failure, errors included, is rethrown as an IOException with the original cause
            // kept.
            throw IOException("Cannot load SVG from stream", t)
        }
    }
}
