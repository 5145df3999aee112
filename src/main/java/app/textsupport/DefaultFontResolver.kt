package app.textsupport

/**
 * The resolver [FontResolverFactory] hands out.
 */
class DefaultFontResolver
