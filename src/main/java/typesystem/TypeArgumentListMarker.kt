package typesystem

/**
 * The arguments of a type: a simple type itself or a [TypeArgumentList].
 */
interface TypeArgumentListMarker
