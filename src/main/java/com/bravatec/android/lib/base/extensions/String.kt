package com.bravatec.android.lib.base.extensions

import android.util.Patterns
import com.google.gson.Gson
import java.net.URLDecoder
import kotlin.reflect.KClass

fun String.isEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * True when the whole string matches the regular expression [pattern].
 */
fun String.match(pattern: String): Boolean = Regex(pattern).matches(this)

fun String.decodeUrl(): String = URLDecoder.decode(this, Charsets.UTF_8.name())

/**
 * Reads this JSON text as [type].
 */
fun <T : Any> String.encode(type: KClass<T>): T = Gson().fromJson(this, type.java)

/**
 * Compares dotted version names part by part ("8.23.2" < "8.24"): MINOR when this one is older
 * than [other], EQUALS when both are the same, MAJOR when this one is newer. Missing or
 * non-numeric parts count as 0.
 */
infix fun String.compareVersionTo(other: String): AppVersion {
    val mine = split(".").map { it.trim().toIntOrNull() ?: 0 }
    val theirs = other.split(".").map { it.trim().toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(mine.size, theirs.size)) {
        val result = mine.getOrElse(i) { 0 }.compareTo(theirs.getOrElse(i) { 0 })
        if (result != 0) return AppVersion.valueOf(result.coerceIn(-1, 1))
    }
    return AppVersion.EQUALS
}

/**
 * Parses the text with the date [format]; null when it does not match.
 */
fun String.toDate(format: String = "yyyy-MM-dd"): java.util.Date? =
    runCatching { java.text.SimpleDateFormat(format, java.util.Locale.getDefault()).parse(this) }.getOrNull()
