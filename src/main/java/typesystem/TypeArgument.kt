package typesystem

/**
 * One argument of a type, possibly a star projection.
 */
interface TypeArgument
