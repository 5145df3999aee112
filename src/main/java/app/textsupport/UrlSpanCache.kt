package app.textsupport

import android.text.style.URLSpan
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.UrlAnnotation
import java.util.WeakHashMap

/**
 * Returns the same span for equal annotations, so repeated styling reuses one object.
 */
@OptIn(ExperimentalTextApi::class)
class UrlSpanCache {

    /**
     * Keys are held weakly, so an entry goes away once its annotation is no longer referenced
     * elsewhere.
     */
    private val urlSpans = WeakHashMap<UrlAnnotation, URLSpan>()

    fun getUrlSpan(urlAnnotation: UrlAnnotation): URLSpan {
        return urlSpans.getOrPut(urlAnnotation) {
            URLSpan(urlAnnotation.url)
        }
    }
}
