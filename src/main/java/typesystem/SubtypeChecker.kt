/*
 * A single subtype test on simple types, inherited by TypeSystemContext.
 */
package typesystem

interface SubtypeChecker {
    fun isSubtype(subType: SimpleTypeMarker, superType: SimpleTypeMarker): Boolean
}
