package app.textsupport

object FontResolverFactory {

    /**
     * Returns a new resolver on every call; nothing is shared.
     */
    fun createFontResolver(): DefaultFontResolver {
        return DefaultFontResolver()
    }
}
