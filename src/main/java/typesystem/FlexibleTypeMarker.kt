/*
 * Marks types returned by asFlexibleType, which have lower and upper bounds.
 */
package typesystem

interface FlexibleTypeMarker : KotlinTypeMarker
