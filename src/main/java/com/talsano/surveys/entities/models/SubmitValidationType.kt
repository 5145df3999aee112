/*
 * Enumerates the two submit validation types, HIDDEN and DISABLED, which carry no data.
 */
package com.talsano.surveys.entities.models

enum class SubmitValidationType {
    HIDDEN, DISABLED
}
