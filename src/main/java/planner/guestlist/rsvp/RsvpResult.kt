/*
 * Error responses for RSVP requests, split by failure kind. Network and timeout failures must be
 * given a cause, while unknown and parse failures default it to null.
 */
package planner.guestlist.rsvp

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class RsvpResult: ErrorResponse() {

    class RsvpNetworkFailure (override val cause: Throwable?): RsvpResult()
    class RsvpUnknownFailure (override val cause: Throwable? = null): RsvpResult()
    class RsvpTimeoutFailure (override val cause: Throwable?): RsvpResult()
    class RsvpParseFailure (override val cause: Throwable? = null): RsvpResult()
}
