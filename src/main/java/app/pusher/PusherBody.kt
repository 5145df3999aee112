package app.pusher

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field has a default, so a payload missing any key still builds; counter falls back to 0.
 */
public class PusherBody(
    @field:c_2("eventType") public val eventType: String? = null,
    @field:c_2("counter") public val counter: Int = 0,
    @field:c_2("callback") public val callback: String? = null,
    @field:c_2("body") private val body: String? = null,
    @field:c_2("text") public val text: String? = null,
    @field:c_2("url") public val url: String? = null,
    @field:c_2("published") private val published: String? = null,
    @field:c_2("idLead") public val idLead: String? = null
) {

    /**
     * This is the only reader of the private body and published fields.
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
