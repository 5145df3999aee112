package app.loader

import bn0.v_2
import m7.n_2

class HttpUrlLoader : ModelLoader<v_2, String> {
    override fun load(data: v_2, options: n_2): String {
        // Always returns the string form of data, never null.
        return data.toString()
    }
}
