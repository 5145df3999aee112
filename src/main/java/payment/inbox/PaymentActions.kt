/*
 * Contract for a payment screen's actions: sending a message, turning a card into a token, and
 * reading the resulting view state.
 */
package payment.inbox

import androidx.lifecycle.LiveData
import com.stripe.android.model.CardParams
import com.bravatec.android.lib.base.classes.ViewState

interface PaymentActions {
    fun sendMessage(message: String, extra: String?)

    fun createCardToken(params: CardParams)

    fun getState(): LiveData<ViewState>
}
