package net.wellavik.planner.features.inbox.presentation.commons.model

import androidx.annotation.Keep

/** A contact's picture, or its initial on a colour when there is none. */
@Keep
class Avatar(val imageUrl: String?, val colorHex: String?, val initial: String?)
