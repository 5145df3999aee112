/*
 * Contract for a feedback screen: check the text with isValidReview, send it with sendMessage, and
 * observe the outcome on viewState.
 */
package reviews.feedback

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

interface ReviewFeedbackContract {

    val viewState: LiveData<ViewState>

    fun isValidReview(message: String): Boolean
    fun sendMessage(message: String)
}
