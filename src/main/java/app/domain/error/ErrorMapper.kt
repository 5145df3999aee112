/*
 * Maps a CustomError to an ErrorResponse: NoInternet becomes ErrorResponse.NoInternet, and any
 * other error becomes UseCaseError.NotChanged with it as cause.
 */
package app.domain.error

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.NoInternet

fun CustomError.toUseCaseError(): ErrorResponse{
    return when (this){
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> UseCaseError.NotChanged(this)
    }
}
