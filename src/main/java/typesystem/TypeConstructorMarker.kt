package typesystem

/**
 * The constructor of a type, as the context's typeConstructor gives it.
 */
interface TypeConstructorMarker
