package app.loader

import okhttp3.HttpUrl as v_2
import request.LoadOptions as n_2

class HttpUrlLoader : ModelLoader<v_2, String> {
    override fun load(data: v_2, options: n_2): String {
        // Always returns the string form of data, never null.
        return data.toString()
    }
}
