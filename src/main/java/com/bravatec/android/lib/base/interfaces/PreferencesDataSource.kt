/*
 * Declares storage of values under a key inside a named preferences set. String sets have their
 * own save and get pair, other values go through the typed overloads, and delete removes a key.
 */
package com.bravatec.android.lib.base.interfaces

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.PreferenceNotRecognizedException
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass

interface PreferencesDataSource {
    fun save(preferencesName: String, key: String, values: Set<String>)

    /**
     * Implementations may throw PreferenceNotRecognizedException for a type T they cannot store.
     */
    @Throws(PreferenceNotRecognizedException::class)
    fun <T : Any> save(preferencesName: String, key: String, value: T, type: KClass<T>)

    /**
     * A missing or unreadable value is reported through the Result's CustomError, not by throwing.
     */
    fun get(preferencesName: String, key: String): Result<Set<String>, CustomError>

    @Throws(PreferenceNotRecognizedException::class)
    fun <T : Any> get(preferencesName: String, key: String, type: KClass<T>): Result<T, CustomError>

    fun delete(preferencesName: String, key: String)
}
