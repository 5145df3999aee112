/*
 * Hands an OkHttp HttpUrl onward as its string form, never null.
 */
package app.loader

import okhttp3.HttpUrl
import request.LoadOptions

class HttpUrlLoader : ModelLoader<HttpUrl, String> {
    override fun load(data: HttpUrl, options: LoadOptions): String {
        return data.toString()
    }
}
