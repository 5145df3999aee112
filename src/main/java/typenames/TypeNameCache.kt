package typenames

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

private val fullNames = ConcurrentHashMap<KClass<*>, String>()

/**
 * Concurrent misses may each compute and store, but the stored value is the same java.name.
 */
fun KClass<*>.getFullName(): String =
    fullNames[this] ?: computeName()

/**
 * Calcula el nombre de la clase y lo guarda para siguientes consultas.
 */
fun KClass<*>.computeName(): String =
    java.name.also {
        fullNames[this] = it
    }
