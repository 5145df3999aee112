package typesystem

/**
 * A type parameter of a constructor, as the context's getParameter gives it.
 */
interface TypeParameterMarker
