/*
 * Implements GetAppInstallTimestampUseCase over a privately held TimerSource and declares no
 * members of its own.
 */
package app.timing

class GetAppInstallTimestampUseCaseImpl(private val timerSource: TimerSource) : GetAppInstallTimestampUseCase
