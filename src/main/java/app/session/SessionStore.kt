/*
 * Session store built from a TimerSource, with no members of its own.
 */
package app.session

import app.timing.TimerSource

class SessionStore(private val sessionRepository: TimerSource) : SessionStoreContract
