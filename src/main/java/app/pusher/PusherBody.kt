/*
 * Holds the fields of a pusher message, which Gson matches by their SerializedName keys. Every
 * field has a default, null or zero for counter, for when a key is absent. The body and published
 * fields are private, so they can be read only through toString.
 */
package app.pusher

import com.google.gson.annotations.SerializedName

public class PusherBody(
    @field:SerializedName("eventType") public val eventType: String? = null,
    @field:SerializedName("counter") public val counter: Int = 0,
    @field:SerializedName("callback") public val callback: String? = null,
    @field:SerializedName("body") private val body: String? = null,
    @field:SerializedName("text") public val text: String? = null,
    @field:SerializedName("url") public val url: String? = null,
    @field:SerializedName("published") private val published: String? = null,
    @field:SerializedName("idLead") public val idLead: String? = null
) {

    /**
     * Every value, including the Int counter and nulls, is wrapped in single quotes: counter 3
     * gives counter='3' and a null url gives url='null'.
     */
    override fun toString(): String {
        return "PusherBody{" +
            "eventType='" + eventType + '\''.toString() +
            ", counter='" + counter + '\''.toString() +
            ", callback='" + callback + '\''.toString() +
            ", body='" + body + '\''.toString() +
            ", text='" + text + '\''.toString() +
            ", url='" + url + '\''.toString() +
            ", published='" + published + '\''.toString() +
            ", idLead='" + idLead + '\''.toString() +
            '}'
    }
}
