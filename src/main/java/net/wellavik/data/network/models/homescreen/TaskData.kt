package net.wellavik.data.network.models.homescreen

import com.google.gson.JsonObject

/** Body of GET tools/main/checklist: the checklist card (under "response"). */
data class TaskData(val response: Response?) {

    data class Response(
        val link: Link?,
        val numTotalTasks: Int?,
        val numCompletedTasks: Int?,
        val button: Button?,
        val trackingParams: TrackingParams?,
        val items: List<TaskItemData>?
    )

    data class Link(val title: String?, val url: String?)

    data class Button(val text: String?, val url: String?)

    /** show is the card-shown tracking event as the server sends it. */
    data class TrackingParams(val show: JsonObject?)
}
