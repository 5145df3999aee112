package app.timing

class ServiceG(private val timerSource: TimerSource) : GetLastAppOpenTimestampUseCase
