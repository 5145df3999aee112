package typesystem

/**
 * The lower and upper bound of a flexible type.
 */
interface FlexibleTypeBounds
