/*
 * Declares the update-flow action, invoked with call syntax and no arguments.
 */
package app.update4

interface UpdateAction {
    operator fun invoke()
}
