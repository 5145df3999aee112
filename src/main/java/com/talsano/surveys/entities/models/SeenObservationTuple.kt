/*
 * Pairs the seen survey ids with last presentation dates keyed by string.
 */
package com.talsano.surveys.entities.models

import java.util.Date

internal class SeenObservationTuple(
    val seenSurveyIds: Set<String>,
    private val lastPresentationTimes: Map<String, Date>
) {
}
