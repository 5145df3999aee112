package com.talsano.surveys.entities.models

/**
 * Only two values; any switch over this enum must cover both.
 */
internal enum class SubmitValidationType {
    HIDDEN, DISABLED
}
