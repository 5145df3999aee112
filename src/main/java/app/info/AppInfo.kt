package app.info

import app.config.ConfigRepository
import app.timing.TimerSource

/**
 * The timer of the app's version: started and stopped times are stored per version, so they
 * outlive the process.
 */
class AppInfo(
    private val version: String,
    private val configRepository: ConfigRepository,
) : TimerSource {
    override val startTime: Long? get() = configRepository.getLong("timer_start_$version")
    override val endTime: Long? get() = configRepository.getLong("timer_end_$version")
    override val limit: Long? = null
    override val elapsed: Long
        get() = startTime?.let { (endTime ?: System.currentTimeMillis()) - it } ?: 0L

    override fun start() {
        configRepository.putLong("timer_start_$version", System.currentTimeMillis())
        configRepository.putLong("timer_end_$version", null)
    }

    override fun stop() {
        configRepository.putLong("timer_end_$version", System.currentTimeMillis())
    }
}
