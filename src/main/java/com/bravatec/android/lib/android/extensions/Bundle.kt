/*
 * Typed readers for Bundle entries, where the reified type argument picks the Bundle getter at
 * compile time. Each reader maps T's class to a getter. Serializable and Parcelable reads use the
 * typed overloads when isTiramisuOrGreater is true and the deprecated untyped ones otherwise. Each
 * reader finishes with a cast to T. The lazy variants wrap the same lookup in Kotlin's lazy, so
 * the Bundle is read on first access and the result is kept. The map extension at the end goes the
 * other way, writing entries into a new Bundle.
 */
package com.bravatec.android.lib.android.extensions

import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.Size
import android.util.SizeF
import java.io.Serializable

/**
 * Reads key as T, falling back to defaultValue. For primitive T, an absent key gives the getter's
 * own fallback (false, 0, the zero char), because that boxed value still casts to T. So
 * defaultValue is reached only when the lookup yields null or a value of another type. Example: T
 * = String on a missing key makes getString return null, null as? String is null, and the elvis
 * returns defaultValue.
 */
inline fun <reified T> Bundle.getArgument(key: String, defaultValue: T): T {
    // T::class is the erased class, so List<String> and List<Int> both match List::class and
    // element types are never checked.
    val value: Any? = when (T::class) {
        Boolean::class -> getBoolean(key, false)
        Byte::class -> getByte(key, 0)
        Char::class -> getChar(key, 0.toChar())
        Double::class -> getDouble(key, 0.0)
        Float::class -> getFloat(key, 0f)
        Int::class -> getInt(key, 0)
        Long::class -> getLong(key, 0)
        Short::class -> getShort(key, 0)
        String::class -> getString(key)
        Bundle::class -> getBundle(key)
        BooleanArray::class -> getBooleanArray(key)
        ByteArray::class -> getByteArray(key)
        CharArray::class -> getCharArray(key)
        DoubleArray::class -> getDoubleArray(key)
        FloatArray::class -> getFloatArray(key)
        IntArray::class -> getIntArray(key)
        LongArray::class -> getLongArray(key)
        ShortArray::class -> getShortArray(key)
        // Lists, arrays and ArrayLists are fetched as any Serializable under the key. Whether the
        // value really is the requested collection is decided only by the cast on the return line.
        List::class -> if (isTiramisuOrGreater) {
            getSerializable(key, Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            getSerializable(key)
        }
        List::class -> if (isTiramisuOrGreater) {
            getSerializable(key, Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            getSerializable(key)
        }
        Array<Any>::class -> if (isTiramisuOrGreater) {
            getSerializable(key, Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            getSerializable(key)
        }
        ArrayList::class -> if (isTiramisuOrGreater) {
            getSerializable(key, Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            getSerializable(key)
        }
        Size::class -> getSize(key)
        SizeF::class -> getSizeF(key)
        else -> {
            // A type outside the list is read only if it implements Parcelable. The lookup asks
            // for the base Parcelable class, so a stored Parcelable of another subtype is read and
            // then turned into defaultValue by the cast to T.
            if (Parcelable::class.java.isAssignableFrom(T::class.java)) {
                if (isTiramisuOrGreater) {
                    getParcelable(key, Parcelable::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    getParcelable(key)
                }
            } else {
                // Every reader in this file logs under the tag lazyArgument. Here the null that
                // follows becomes defaultValue.
                Log.e(
                    "lazyArgument",
                    "Argument of type ${T::class.simpleName} not accepted."
                )
                null
            }
        }
    }
    // A safe cast, so a null or wrongly typed value gives defaultValue instead of throwing
    // ClassCastException.
    return value as? T ?: defaultValue
}

/**
 * Reads a Parcelable of type T, using T's own class on the typed path and an unchecked cast on the
 * untyped path. On either path, an absent key or a null entry gives defaultValue, which is null
 * unless the caller supplies one.
 */
inline fun <reified T : Parcelable> Bundle.getParcelableCompat(
    key: String,
    defaultValue: T? = null
): T? {
    return if (isTiramisuOrGreater) {
        getParcelable(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelable(key) as T?
    } ?: defaultValue
}

/**
 * The Serializable counterpart of getParcelableCompat: T's class goes to the typed overload, the
 * untyped read is cast to T?, and a null result falls back to defaultValue.
 */
inline fun <reified T : Serializable> Bundle.getSerializableCompat(
    key: String,
    defaultValue: T? = null
): T? {
    return if (isTiramisuOrGreater) {
        getSerializable(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getSerializable(key) as T?
    } ?: defaultValue
}

/**
 * Same lookup and fallback as getArgument, but deferred into lazy. The Bundle receiver is captured
 * when lazyArgument is called. The block runs on the first read of value, and lazy's default
 * synchronized mode keeps that result, so later changes to the Bundle are not seen.
 */
inline fun <reified T> Bundle.lazyArgument(key: String, defaultValue: T): Lazy<T> {
    return lazy {
        val value: Any? = when (T::class) {
            Boolean::class -> getBoolean(key, false)
            Byte::class -> getByte(key, 0)
            Char::class -> getChar(key, 0.toChar())
            Double::class -> getDouble(key, 0.0)
            Float::class -> getFloat(key, 0f)
            Int::class -> getInt(key, 0)
            Long::class -> getLong(key, 0)
            Short::class -> getShort(key, 0)
            String::class -> getString(key)
            Bundle::class -> getBundle(key)
            BooleanArray::class -> getBooleanArray(key)
            ByteArray::class -> getByteArray(key)
            CharArray::class -> getCharArray(key)
            DoubleArray::class -> getDoubleArray(key)
            FloatArray::class -> getFloatArray(key)
            IntArray::class -> getIntArray(key)
            LongArray::class -> getLongArray(key)
            ShortArray::class -> getShortArray(key)
            List::class -> if (isTiramisuOrGreater) {
                getSerializable(key, Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                getSerializable(key)
            }
            List::class -> if (isTiramisuOrGreater) {
                getSerializable(key, Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                getSerializable(key)
            }
            Array<Any>::class -> if (isTiramisuOrGreater) {
                getSerializable(key, Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                getSerializable(key)
            }
            ArrayList::class -> if (isTiramisuOrGreater) {
                getSerializable(key, Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                getSerializable(key)
            }
            Size::class -> getSize(key)
            SizeF::class -> getSizeF(key)
            else -> {
                if (Parcelable::class.java.isAssignableFrom(T::class.java)) {
                    if (isTiramisuOrGreater) {
                        getParcelable(key, Parcelable::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        getParcelable(key)
                    }
                } else {
                    Log.e(
                        "lazyArgument",
                        "Argument of type ${T::class.simpleName} not accepted."
                    )
                    null
                }
            }
        }
        // The cast-then-fallback of getArgument. Whatever wins, defaultValue included, is what
        // lazy keeps.
        value as? T ?: defaultValue
    }
}

/**
 * Unlike getArgument, primitive reads pass defaultValue to the getter, so an absent key yields the
 * caller's default. Example: getArgumentOrNull<Int>("n", 7) on a Bundle without n returns 7, while
 * getArgumentOrNull<Int>("n") returns 0, never null.
 */
inline fun <reified T> Bundle.getArgumentOrNull(key: String, defaultValue: T? = null): T? {
    // The whole when is cast with as? T at the end. A Parcelable of another subtype, or any value
    // that fails the cast, becomes null here rather than defaultValue.
    return when (T::class) {
        // The as? cast lets an untyped default reach the primitive getter. A null default drops to
        // false or zero.
        Boolean::class -> getBoolean(key, defaultValue as? Boolean ?: false)
        Byte::class -> getByte(key, defaultValue as? Byte ?: 0)
        Char::class -> getChar(key, defaultValue as? Char ?: 0.toChar())
        Double::class -> getDouble(key, defaultValue as? Double ?: 0.0)
        Float::class -> getFloat(key, defaultValue as? Float ?: 0.0f)
        Int::class -> getInt(key, defaultValue as? Int ?: 0)
        Long::class -> getLong(key, defaultValue as? Long ?: 0)
        Short::class -> getShort(key, defaultValue as? Short ?: 0)
        // Reference getters return null for an absent key, so the elvis substitutes defaultValue,
        // which may itself be null.
        String::class -> getString(key) ?: defaultValue
        Bundle::class -> getBundle(key) ?: defaultValue
        BooleanArray::class -> getBooleanArray(key) ?: defaultValue
        ByteArray::class -> getByteArray(key) ?: defaultValue
        CharArray::class -> getCharArray(key) ?: defaultValue
        DoubleArray::class -> getDoubleArray(key) ?: defaultValue
        FloatArray::class -> getFloatArray(key) ?: defaultValue
        IntArray::class -> getIntArray(key) ?: defaultValue
        LongArray::class -> getLongArray(key) ?: defaultValue
        ShortArray::class -> getShortArray(key) ?: defaultValue
        // The elvis binds to the whole if-else, so both platform paths share the same fallback.
        List::class -> if (isTiramisuOrGreater) {
            getSerializable(key, Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            getSerializable(key)
        } ?: defaultValue
        List::class -> if (isTiramisuOrGreater) {
            getSerializable(key, Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            getSerializable(key)
        } ?: defaultValue
        Array<Any>::class -> if (isTiramisuOrGreater) {
            getSerializable(key, Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            getSerializable(key)
        } ?: defaultValue
        ArrayList::class -> if (isTiramisuOrGreater) {
            getSerializable(key, Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            getSerializable(key)
        } ?: defaultValue
        Size::class -> getSize(key) ?: defaultValue
        SizeF::class -> getSizeF(key) ?: defaultValue
        else -> {
            when {
                // The Parcelable check uses the Java class of T, so any class implementing
                // Parcelable takes this branch.
                Parcelable::class.java.isAssignableFrom(T::class.java) -> {
                    val result: Any? = if (isTiramisuOrGreater) {
                        getParcelable(key, Parcelable::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        getParcelable(key)
                    }
                    result ?: defaultValue
                }
                else -> {
                    // An unsupported type logs and returns null without consulting defaultValue.
                    Log.e(
                        "lazyArgument",
                        "Argument of type ${T::class.simpleName} not accepted."
                    )
                    null
                }
            }
        }
    } as? T
}

/**
 * There is no default parameter: an absent reference-type key gives null. An absent primitive key
 * still gives false or 0, because those getters always return a value.
 */
inline fun <reified T> Bundle.lazyArgumentOrNull(key: String): Lazy<T?> {
    return lazy {
        val value: Any? = when (T::class) {
            Boolean::class -> getBoolean(key, false)
            Byte::class -> getByte(key, 0)
            Char::class -> getChar(key, 0.toChar())
            Double::class -> getDouble(key, 0.0)
            Float::class -> getFloat(key, 0f)
            Int::class -> getInt(key, 0)
            Long::class -> getLong(key, 0)
            Short::class -> getShort(key, 0)
            String::class -> getString(key)
            Bundle::class -> getBundle(key)
            BooleanArray::class -> getBooleanArray(key)
            ByteArray::class -> getByteArray(key)
            CharArray::class -> getCharArray(key)
            DoubleArray::class -> getDoubleArray(key)
            FloatArray::class -> getFloatArray(key)
            IntArray::class -> getIntArray(key)
            LongArray::class -> getLongArray(key)
            ShortArray::class -> getShortArray(key)
            List::class -> if (isTiramisuOrGreater) {
                getSerializable(key, Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                getSerializable(key)
            }
            List::class -> if (isTiramisuOrGreater) {
                getSerializable(key, Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                getSerializable(key)
            }
            Array<Any>::class -> if (isTiramisuOrGreater) {
                getSerializable(key, Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                getSerializable(key)
            }
            ArrayList::class -> if (isTiramisuOrGreater) {
                getSerializable(key, Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                getSerializable(key)
            }
            Size::class -> getSize(key)
            SizeF::class -> getSizeF(key)
            else -> {
                when {
                    Parcelable::class.java.isAssignableFrom(T::class.java) -> {
                        // The Parcelable class is requested rather than T, so the real type check
                        // is left to the cast on the last line of the block.
                        if (isTiramisuOrGreater) {
                            getParcelable(key, Parcelable::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            getParcelable(key)
                        }
                    }
                    else -> {
                        // The log message names the simple class name of T, which is the only
                        // trace left when the lazy yields null for an unsupported type.
                        Log.e(
                            "lazyArgument",
                            "Argument of type ${T::class.simpleName} not accepted."
                        )
                        null
                    }
                }
            }
        }
        // as? T? turns a wrong type or a missing reference value into null. lazy then keeps that
        // null and does not retry on later reads.
        value as? T?
    }
}

/**
 * A Bundle holding each entry of the map; a null map gives an empty Bundle.
 */
fun Map<String, Serializable>?.toBundle(): Bundle = Bundle().apply {
    // Every value goes in through putSerializable whatever its runtime type. The apply returns the
    // new Bundle whether or not the loop ran.
    this@toBundle?.forEach { (key, value) -> putSerializable(key, value) }
}
