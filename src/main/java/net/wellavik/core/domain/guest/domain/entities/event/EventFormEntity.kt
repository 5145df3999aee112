package net.wellavik.core.domain.guest.domain.entities.event

/**
 * The settings of an event as its form shows them.
 */
data class EventFormEntity(
    val id: Int,
    val title: String,
    val trackMeals: Boolean,
    val seatingChart: Boolean
)
