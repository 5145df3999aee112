package app.timing

class SetFirstLoginTimestampUseCaseImpl(private val timerSource: TimerSource) : SetFirstLoginTimestampUseCase {
    /** Only the first log-in starts the timer; later ones keep its start time. */
    override fun invoke() {
        if (timerSource.startTime == null) timerSource.start()
    }
}
