package typesystem

/**
 * Any type the type-system context works on; simple and flexible markers extend it.
 */
interface KotlinTypeMarker
