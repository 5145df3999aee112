/*
 * An id and an optional name, all BifEditDialog reads of an entity.
 */
package bif.form

interface BifEntity {
    val id: Int
    val name: String?
}
