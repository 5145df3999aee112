package request

import android.content.Context

/**
 * What an image load is made with, as the loaders and cache-key factories read it: the context
 * that resolves its resources.
 */
class LoadOptions(val context: Context)
