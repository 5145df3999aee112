/*
 * Type marker returned by the bound and constructor lookups in TypeSystemContext.
 */
package typesystem

interface SimpleTypeMarker : KotlinTypeMarker
