package app.timing

class ServiceC(private val timerSource: TimerSource) : GetAppInstallTimestampUseCase
