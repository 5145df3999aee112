/*
 * Horizontal scale and skew for text, compared by value. The defaults are scale 1 and skew 0,
 * which Default shares.
 */
package app.text.style

class TextGeometricTransform(
    val scaleX: Float = 1.0f,
    val skewX: Float = 0.0f
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextGeometricTransform) return false

        // These are primitive float comparisons, so a NaN field makes two distinct instances
        // unequal.
        if (scaleX != other.scaleX) return false
        if (skewX != other.skewX) return false

        return true
    }

    override fun hashCode(): Int {
        var result = scaleX.hashCode()
        result = 31 * result + skewX.hashCode()
        return result
    }

    override fun toString(): String {
        return "TextGeometricTransform(scaleX=$scaleX, skewX=$skewX)"
    }

    companion object {
        val Default: TextGeometricTransform = TextGeometricTransform()
    }
}
