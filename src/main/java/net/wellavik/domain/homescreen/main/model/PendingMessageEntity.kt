package net.wellavik.domain.homescreen.main.model

data class PendingMessageEntity(
    val title: String,
    val link: String
)
