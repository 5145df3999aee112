package app.coroutines.core

/** The simple name of the receiver's class, as the debug strings of this package show it. */
internal val Any.classSimpleName: String get() = this::class.java.simpleName
