package net.wellavik.core.core_domain_tracking.domain.entities.events

/** An event the web views track: the JavaScript call that reports it to the page. */
interface TrackingEvent {
    fun getJavascript(): String
}
