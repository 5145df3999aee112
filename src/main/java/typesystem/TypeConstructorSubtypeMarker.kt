/*
 * Adds no members to TypeConstructorMarker; only its type tells it apart.
 */
package typesystem

interface TypeConstructorSubtypeMarker : TypeConstructorMarker
