/*
 * Declares a parameterless action that callers run with call syntax.
 */
package app.review8

interface ReviewAction {
    operator fun invoke()
}
