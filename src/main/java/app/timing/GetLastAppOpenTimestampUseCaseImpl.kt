/*
 * Implements GetLastAppOpenTimestampUseCase over a privately held TimerSource and declares nothing
 * further in its body.
 */
package app.timing

class GetLastAppOpenTimestampUseCaseImpl(private val timerSource: TimerSource) : GetLastAppOpenTimestampUseCase
