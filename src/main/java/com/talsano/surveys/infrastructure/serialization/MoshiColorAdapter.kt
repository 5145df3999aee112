package com.talsano.surveys.infrastructure.serialization

import android.graphics.Color
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/** Reads a colour sent as a hex string such as "#ff336699" into a colour int, and writes it back. */
internal class MoshiColorAdapter {

    @FromJson
    @HexColor
    fun fromJson(hex: String): Int = Color.parseColor(hex)

    @ToJson
    fun toJson(@HexColor color: Int): String = "#%08x".format(color)
}
