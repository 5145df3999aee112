/*
 * Converts between hex color strings and Int colors for values marked @NullableHexColor.
 */
package com.talsano.surveys.infrastructure.serialization

import android.graphics.Color
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

internal class MoshiNullableColorAdapter : JsonAdapter<Int?>() {

    @FromJson
    @NullableHexColor
    override fun fromJson(reader: JsonReader): Int? {
        // A JSON null and an unparseable string both give 0, so this never returns null.
        return if (reader.peek() != JsonReader.Token.NULL) {
            // A value that cannot be read or parsed as a color falls back to 0
            runCatching { Color.parseColor(reader.nextString()) }.getOrNull() ?: 0
        } else {
            // The null token is consumed so the reader moves on to the next value.
            reader.nextNull<Unit>()
            0
        }
    }

    @ToJson
    override fun toJson(writer: JsonWriter, @NullableHexColor value: Int?) {
        // Formats as #AARRGGBB with eight lowercase digits, so 0xFF112233 becomes "#ff112233". A
        // null value writes JSON null.
        val colorString = value?.let { "#%08x".format(it) }
        writer.value(colorString)
    }
}
