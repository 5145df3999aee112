/*
 * Parses any string into a Uri; no validation happens here.
 */
package app.loader

import android.net.Uri
import request.LoadOptions

class StringUriLoader : ModelLoader<String, Uri> {
    override fun load(data: String, options: LoadOptions): Uri {
        return Uri.parse(data)
    }
}
