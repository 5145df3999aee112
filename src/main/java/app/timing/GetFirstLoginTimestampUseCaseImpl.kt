/*
 * Implements GetFirstLoginTimestampUseCase over a privately held TimerSource and adds no members
 * of its own.
 */
package app.timing

class GetFirstLoginTimestampUseCaseImpl(private val timerSource: TimerSource) : GetFirstLoginTimestampUseCase
