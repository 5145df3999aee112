package app.loader

import android.net.Uri
import request.LoadOptions as n_2

class StringUriLoader : ModelLoader<String, Uri> {
    override fun load(data: String, options: n_2): Uri {
        // Uri.parse does not validate, so any string yields a Uri.
        return Uri.parse(data)
    }
}
