package net.wellavik.core.core_domain_tracking.domain.entities

/**
 * The part of the app a log-in or sign-up was started from, as tracking reports it.
 */
enum class OriginZone {
    MENU
}
