package json

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Writes objects as JSON: directly with [serialize], or through the Gson that [build] makes.
 */
class JsonSerializer {
    fun configure(): JsonSerializer = this

    fun build(): Gson = GsonBuilder().disableHtmlEscaping().create()

    fun serialize(value: Any): String = build().toJson(value)
}
