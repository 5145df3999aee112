/*
 * Function-style contract for one update step, called through operator invoke.
 */
package app.update3

interface AppUpdateAction {
    operator fun invoke()
}
