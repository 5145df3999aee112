package net.wellavik.planner.multi.guestlist.presentation.fragments.quarilin.model.inviteto

import com.google.gson.annotations.SerializedName

/** An event's menu as the guest form's menu picker reads it. */
data class FormMenu(val id: Int, @SerializedName("title") val name: String)
