/*
 * Models where authentication starts as a serializable sealed hierarchy, each subtype fixing its
 * name and optionally carrying a section.
 */
package auth.flow

import java.io.Serializable

/**
 * This class abstracts the origin from where the user is authenticating
 */
sealed class AuthOrigin(val name: String, val section: String = "") : Serializable {
    class WebOrigin(section: String = "") : AuthOrigin("web", section)
    class NativeOrigin(section: String) : AuthOrigin("native", section)
    class MenuOrigin : AuthOrigin("menu")

    companion object {
        /**
         * Maps a name back to a subtype; unknown names fall back to WebOrigin, and "menu" discards
         * the section.
         */
        internal fun create(name: String, section: String = ""): AuthOrigin =
            when (name) {
                "native" -> NativeOrigin(section = section)
                "menu" -> MenuOrigin()
                else -> WebOrigin(section)
            }
    }
}
