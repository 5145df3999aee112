package results

import android.graphics.drawable.Drawable

/** How a loaded image is fitted into its target's bounds. */
enum class Scale { FIT, FILL }

/** What an image load was asked for, as its result's display reads it: how to fit the image. */
class LoadRequest(val scale: Scale = Scale.FIT)

/** The end of an image load: the drawable to show and the request it answers. */
sealed class LoadResult {
    abstract val drawable: Drawable?
    abstract val request: LoadRequest
}

class LoadSuccess(
    override val drawable: Drawable,
    override val request: LoadRequest,
) : LoadResult()

/** A failed load; [drawable] is the error drawable, if any, and [isCached] tells it came from memory. */
class LoadError(
    override val drawable: Drawable?,
    override val request: LoadRequest,
    val isCached: Boolean = false,
) : LoadResult()
