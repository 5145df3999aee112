package net.wellavik.core.core_domain_messages.domain.entities

/** A message sender's picture in three sizes. */
data class AvatarEntity(val small: String?, val medium: String?, val large: String?)
