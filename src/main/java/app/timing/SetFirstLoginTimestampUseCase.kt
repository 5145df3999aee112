/*
 * A single call with no result; its implementation starts the timer only when it has not started
 * yet.
 */
package app.timing

interface SetFirstLoginTimestampUseCase {
    operator fun invoke()
}
