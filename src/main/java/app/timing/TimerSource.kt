/*
 * Timer contract: elapsed time, optional start, end and limit, plus start and stop.
 */
package app.timing

interface TimerSource {
    val elapsed: Long
    val startTime: Long?
    val endTime: Long?
    val limit: Long?
    fun start()
    fun stop()
}
