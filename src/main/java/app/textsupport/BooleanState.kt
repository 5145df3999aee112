package app.textsupport

import androidx.compose.runtime.State

/**
 * Holds a fixed value that never changes, so readers never see an update.
 */
class BooleanState(override val value: Boolean) : State<Boolean>
