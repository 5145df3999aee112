// Stand-in for the Stripe SDK's card details (see ../Stripe.kt for why the SDK is not used).
package com.stripe.android.model

data class CardParams(
    val number: String,
    val expMonth: Int,
    val expYear: Int,
    val cvc: String? = null
)
