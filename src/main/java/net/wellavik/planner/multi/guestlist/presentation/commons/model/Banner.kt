/*
 * Holds the guest list's banner as parsed by Gson, where the image address is read from either an
 * "imageUrl" or an "imageURL" key.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.model

import com.google.gson.annotations.SerializedName

/** The guest list's promotional banner. */
data class Banner(
    val title: String?,
    val subtitle: String?,
    @SerializedName(value = "imageUrl", alternate = ["imageURL"])
    val imageUrl: String?,
    val button: Button,
) {
    /**
     * The banner's call to action; its title and url are nullable with no defaults, so either may
     * be absent.
     */
    data class Button(
        val title: String?,
        val url: String?,
    )
}
