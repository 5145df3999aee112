package events

import kotlinx.coroutines.flow.SharedFlow

/**
 * A stream of one-off events a screen collects while it is shown (navigation actions, ...).
 */
typealias EventStream<T> = SharedFlow<T>
