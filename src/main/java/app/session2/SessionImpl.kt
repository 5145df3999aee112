/*
 * Implements SessionContract over a TimerSource and declares no members itself.
 */
package app.session2

import app.timing.TimerSource

class SessionImpl(
    private val sessionRepository: TimerSource,
) : SessionContract
