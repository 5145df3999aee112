package app.timing2

/**
 * Normal/Suspend fun to measure a block of code
 * @return Result of fun to measure and time (ms)
 * */
inline fun <T> measureWithResult(code: () -> T): Pair<T, Double> {
    // nanoTime is monotonic, so the difference is elapsed time even if the wall clock changes.
    val timeSource = System.nanoTime()
    val result = code()
    val timeSpent = System.nanoTime() - timeSource
    // Nanoseconds to milliseconds, e.g. 2_500_000 ns gives 2.5 ms.
    return result to timeSpent / 1_000_000.0
}

/**
 * Measure a block of code
 * @return Time (ms)
 * */
inline fun measureMillis(code: () -> Unit): Double {
    val timeSource = System.nanoTime()
    code()
    val timeSpent = System.nanoTime() - timeSource
    return timeSpent / 1_000_000.0
}
