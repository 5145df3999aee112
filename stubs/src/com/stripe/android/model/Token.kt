// Stand-in for the Stripe SDK's card token (see ../Stripe.kt for why the SDK is not used).
package com.stripe.android.model

data class Token(val id: String)
