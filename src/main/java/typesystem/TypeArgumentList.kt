/*
 * A mutable ArrayList of type arguments, indexed directly by the default helpers.
 */
package typesystem

import java.util.ArrayList

class TypeArgumentList(initialCapacity: Int) : ArrayList<TypeArgument>(initialCapacity), TypeArgumentListMarker
