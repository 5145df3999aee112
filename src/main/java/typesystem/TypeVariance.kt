/*
 * Variance kinds whose toString returns the label, which is empty for INV and "in" or "out"
 * otherwise.
 */
package typesystem

enum class TypeVariance(val label: String) {
    IN("in"), OUT("out"), INV("");

    override fun toString(): String = label
}
