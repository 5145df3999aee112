// Stand-in for the Stripe SDK's result callback (see Stripe.kt for why the SDK is not used).
package com.stripe.android

interface ApiResultCallback<in ResultType : Any> {
    fun onSuccess(result: ResultType)

    fun onError(e: Exception)
}
