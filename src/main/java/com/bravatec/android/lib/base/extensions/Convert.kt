/*
 * Converts objects between types by writing them to JSON with Gson and reading the JSON back as
 * another class.
 */
package com.bravatec.android.lib.base.extensions

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlin.reflect.KClass

/**
 * Fields are matched by their JSON names. The input is written to a JsonObject, read back as its
 * own class, written again, and finally read as the target type.
 */
fun <Input : Any, Output : Any> Input.convert(type: KClass<Output>): Output {
    val gson = Gson()
    val jsonTree = gson.fromJson(gson.toJson(this), JsonObject::class.java)
    val builder = GsonBuilder().create()
    val adaptedInput = builder.fromJson(builder.toJson(jsonTree), this::class.java)
    val entityJson = builder.toJson(adaptedInput)
    return builder.fromJson(entityJson, type.java)
}

fun <Input, Output : Any> Input.convertArray(type: KClass<Output>): Output {
    val gson = Gson()
    // A String is taken as JSON text and parsed. Any other value is serialized first.
    return if (this is String) {
        gson.fromJson(gson.toJson(JsonParser.parseString(this)), type.java)
    } else {
        gson.fromJson(gson.toJson(this), type.java)
    }
}
