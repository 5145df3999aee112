/*
 * Implements SessionStoreImplContract with an empty body, keeping a private TimerSource reference.
 */
package session2

import app.timing.TimerSource

class SessionStoreImpl(private val sessionRepository: TimerSource) : SessionStoreImplContract
