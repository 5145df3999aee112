package typesystem

/**
 * The annotations that replaceAnnotations puts on a type.
 */
interface AnnotationList
