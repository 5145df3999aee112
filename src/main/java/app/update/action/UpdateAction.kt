/*
 * Contract for an update action run through invoke(), with no arguments or result.
 */
package app.update.action

interface UpdateAction {
    operator fun invoke()
}
