/*
 * A callable action with no arguments or result, run as action().
 */
package app.review10

interface ReviewAction {
    operator fun invoke()
}
