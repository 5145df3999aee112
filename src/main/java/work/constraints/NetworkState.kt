/*
 * Immutable snapshot of four network flags, with value equality and copy from the data class.
 */
package work.constraints

internal data class NetworkState constructor(
    val isConnected: Boolean,
    val isValidated: Boolean,
    val isMetered: Boolean,
    val isNotRoaming: Boolean
)
