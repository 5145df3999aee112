package app.timing

class ServiceH(private val timerSource: TimerSource) : GetSessionCountUseCase
