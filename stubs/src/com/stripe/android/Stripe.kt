// Stand-in for the Stripe Android SDK entry point (com.stripe:payments-core is served, but it needs
// androidx.databinding:viewbinding, which is not, plus Dagger, Play Services Wallet and 3DS2). No
// card is charged here: every card token request is answered as a declined card would be.
package com.stripe.android

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.stripe.android.model.CardParams
import com.stripe.android.model.Token

class Stripe(context: Context, val publishableKey: String) {

    /** Answers on the main thread, like the SDK, with the card declined. */
    fun createCardToken(
        cardParams: CardParams,
        idempotencyKey: String? = null,
        stripeAccountId: String? = null,
        callback: ApiResultCallback<Token>
    ) {
        Handler(Looper.getMainLooper()).post { callback.onError(CardException(DECLINED)) }
    }

    /** The error a card the issuer refused is reported with. */
    class CardException(message: String) : Exception(message)

    companion object {
        const val DECLINED = "Your card was declined."
    }
}
