/*
 * An interface with no members, which GetSessionCountUseCaseImpl implements on top of a
 * TimerSource.
 */
package app.timing

interface GetSessionCountUseCase
