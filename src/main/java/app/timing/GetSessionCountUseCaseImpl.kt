/*
 * Implements GetSessionCountUseCase, keeps the given TimerSource private and declares no members
 * itself.
 */
package app.timing

class GetSessionCountUseCaseImpl(private val timerSource: TimerSource) : GetSessionCountUseCase
