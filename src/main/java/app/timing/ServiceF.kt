package app.timing

class ServiceF(private val timerSource: TimerSource) : GetFirstLoginTimestampUseCase
