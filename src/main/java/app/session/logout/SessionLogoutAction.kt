/*
 * Logout calls start on the injected TimerSource and does nothing else.
 */
package app.session.logout

import app.timing.TimerSource

class SessionLogoutAction(
    private val sessionRepository: TimerSource
): LogoutAction {
    override operator fun invoke() {
        sessionRepository.start()
    }
}
