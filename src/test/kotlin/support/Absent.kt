package support

import java.lang.reflect.Proxy

/** A collaborator whose module is not in the build yet: answers true, zero, an empty text or nothing. */
inline fun <reified T> absent(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        when (method.returnType) {
            java.lang.Boolean.TYPE -> true
            Integer.TYPE -> 0
            java.lang.Long.TYPE -> 0L
            String::class.java -> ""
            else -> null
        }
    } as T
