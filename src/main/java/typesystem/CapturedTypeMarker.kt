/*
 * Marks simple types that asCapturedType can return as captured.
 */
package typesystem

interface CapturedTypeMarker : SimpleTypeMarker
