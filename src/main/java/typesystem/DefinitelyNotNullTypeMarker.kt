/*
 * Marks simple types that withDefinitelyNotNull returns for a simple type.
 */
package typesystem

interface DefinitelyNotNullTypeMarker : SimpleTypeMarker
