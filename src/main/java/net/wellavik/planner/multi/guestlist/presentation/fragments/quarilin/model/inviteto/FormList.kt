package net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.inviteto

import com.google.gson.annotations.SerializedName

/** An event's guest list as the guest form's list picker reads it. */
data class FormList(val id: Int, @SerializedName("title") val name: String)
