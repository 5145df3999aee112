/*
 * Screen and login flags, plus tracking names, that the adapter hands to card view holders.
 */
package homescreen.cards

data class HomeScreenCardAdapterConfig(
    val isRetina: Boolean,
    val isWideDensityScreen: Boolean,
    val isUserLogged: Boolean,
    val trackingEvents: TrackingEvents
)
