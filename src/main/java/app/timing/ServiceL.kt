package app.timing

class ServiceL(private val timerSource: TimerSource) : SetFirstLoginTimestampUseCase
