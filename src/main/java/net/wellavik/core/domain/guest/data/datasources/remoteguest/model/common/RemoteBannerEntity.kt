/*
 * Gson model of a remote banner; every field may be null.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.common

import com.google.gson.annotations.SerializedName

class RemoteBannerEntity(
    val button: RemoteButtonEntity? = null,
    @SerializedName(value = "imageUrl", alternate = ["imageURL"])
    val imageURL: String? = null,
    val subtitle: String? = null,
    val title: String? = null
)
