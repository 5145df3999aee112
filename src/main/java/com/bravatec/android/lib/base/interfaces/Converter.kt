/*
 * Converts one model type into another by round-tripping it through Gson JSON, and wraps that
 * conversion for Result values and for raw JSON strings and trees. The member extensions are used
 * from inside an implementing class. The Result form passes a Failure through untouched and turns
 * any exception from the plain conversion into Failure(Unexpected). Every call builds new Gson
 * instances, so no parser state is shared between calls.
 */
package com.bravatec.android.lib.base.interfaces

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import kotlin.reflect.KClass

interface Converter {
    // Conversion
    fun <Input : Any, Output : Any> Result<Input, CustomError>.convert(
        type: KClass<Output>
    ): Result<Output, CustomError> =
            when (this) {
                is Failure -> this
                is Success ->
                    try {
                        // This resolves to the Input.convert extension below, which throws when
                        // Gson cannot map the JSON onto the target class.
                        Success(value.convert(type))
                    } catch (e: Exception) {
                        // Any Exception becomes an Unexpected failure that carries the throwable,
                        // so the caller receives a Result instead of a thrown exception.
                        Failure(
                            Unexpected(throwable = e)
                        )
                    }
            }

    /**
     * This method automates the process for convert your entities automatically,
     * serializing them to JSON and reading the result back as [type].
     */
    @Throws(Exception::class)
    fun <Input : Any, Output : Any> Input.convert(type: KClass<Output>): Output {
        val gson = Gson()
        // The input's JSON is re-read as a JsonObject, so an input that does not serialize to a
        // JSON object fails at this step.
        val entityJson: JsonObject = gson.fromJson(gson.toJson(this), JsonObject::class.java)
        val modelBuilder = GsonBuilder().create()

        // The tree is read back as the input's runtime class and serialized again, so the JSON
        // passed on is exactly what that class produces.
        val serialized: String = modelBuilder.toJson(
            modelBuilder.fromJson(
                modelBuilder.toJson(entityJson),
                this::class.java
            )
        )
        // Example: an input with name = "a" and age = 3 gives {"name":"a","age":3}. An Output
        // class with only a name field gets "a", and the age key is ignored.
        return modelBuilder.fromJson(serialized, type.java)
    }

    /**
     * The same conversion, called with the input as argument.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("convertInput")
    @Throws(Exception::class)
    fun <Input : Any, Output : Any> convert(data: Input, to: KClass<Output>): Output = data.convert(to)

    /**
     * The Result form of the conversion, called with the result as argument.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("convertResult")
    fun <Input : Any, Output : Any> convert(result: Result<Input, CustomError>, type: KClass<Output>): Result<Output, CustomError> =
        result.convert(type)

    /**
     * A JsonSyntaxException from malformed text propagates to the caller.
     */
    @Throws(Exception::class)
    fun <T : Any> String.convertFromJsonRaw(type: KClass<T>): T =
            getGson().fromJson(this, type.java)

    val Any.convertToJsonRaw: String
        get() = getGson().toJson(this)

    /**
     * Yields null instead of a JsonNull tree.
     */
    val Any.toJsonElement: JsonElement?
        get() = getGson().toJsonTree(this).takeUnless { it is JsonNull }

    /**
     * Only a JsonParseException, including JsonSyntaxException, becomes null. Other exceptions
     * propagate.
     */
    @Suppress("SwallowedException")
    fun <T : Any> JsonElement.jsonTo(type: KClass<T>): T? =
            try {
                getGson().fromJson(this, type.java)
            } catch (exception: JsonParseException) {
                null
            }

    /**
     * A default-configured Gson is created on each call.
     */
    private fun getGson() = Gson()

}
