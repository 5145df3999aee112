package net.wellavik.launcher.presentation.screens.providers.commons.model

import java.io.Serializable

/** A directory link shown as a button in the vendor list, with the count of what it leads to. */
class DirectoryLink(val title: String? = null, val counter: String? = null, val url: String? = null) : Serializable {
    fun isValid() = !title.isNullOrEmpty() && !url.isNullOrEmpty()
}
