/*
 * Single-method action that callers run with call syntax, as action().
 */
package app.reviews4

fun interface ReviewAction {
    operator fun invoke()
}
