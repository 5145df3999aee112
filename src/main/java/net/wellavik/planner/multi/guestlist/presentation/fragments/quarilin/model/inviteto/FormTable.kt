package net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.inviteto

/** An event's table as the guest form's table picker reads it. */
data class FormTable(val id: Int, val name: String, val size: Int, val type: String)
