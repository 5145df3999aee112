package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event

/**
 * The settings of an event as its form shows them.
 */
data class RemoteEventFormEntity(
    val id: Int,
    val title: String,
    val trackMeals: Boolean,
    val seatingChart: Boolean
)
