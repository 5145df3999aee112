package app.guest.rsvp

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import gp.d_2

import mn.t_2

interface ResultFetcher {
    /**
     * Failures travel as Failure values inside the Result, never as thrown errors.
     */
    fun <T> fetch(type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
