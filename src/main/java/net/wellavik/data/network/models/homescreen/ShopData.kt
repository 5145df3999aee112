package net.wellavik.data.network.models.homescreen

import app.trackingparams.TrackingParamsData

/** The shop card as served: {"response": {...}}; trackingParams is the card's show event. */
data class ShopData(val response: Response?) {
    data class Response(
        val title: String?,
        val description: String?,
        val background: Background?,
        val button: Button?,
        val trackingParams: Map<String, Any>?
    )

    data class Background(val original: String?, val retina: String?)

    data class Button(val title: String?, val url: String?, val trackingParams: TrackingParamsData?)
}
