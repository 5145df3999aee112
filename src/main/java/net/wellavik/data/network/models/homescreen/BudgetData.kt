package net.wellavik.data.network.models.homescreen

/** Body of the home budget card (under "response"). */
data class BudgetData(val response: BudgetResponse?)

/** The budget card: its title, estimated and final costs, background image and button. */
data class BudgetResponse(
    val title: String?,
    val estimatedCost: Cost?,
    val finalCost: Cost?,
    val background: Background?,
    val button: Button?,
    /** The card-shown tracking event as the server sends it. */
    val trackingParams: Map<String, Any>?,
) {
    data class Cost(val title: String?, val value: String?)

    data class Background(val original: String?, val retina: String?)

    data class Button(val title: String?, val url: String?, val trackingParams: TrackingParamsData?)
}
