/*
 * Selector rows; imageDrawable is @Transient, so serialization skips it.
 */
package ui.selector

import android.graphics.drawable.Drawable
import java.io.Serializable

sealed class SelectorItem: Serializable {
    data class Header(val title: String): SelectorItem()

    data class Item(val title: String, @Transient val imageDrawable: Drawable?): SelectorItem()
}
