/*
 * Pairs a glyph linearity mode with a subpixel positioning flag. Only the module can construct it,
 * so outside code gets the two presets. Equality and hashing use both fields.
 */
package app.text.style

class TextMotion internal constructor(
    val linearity: Linearity,
    val subpixelPositioning: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextMotion) return false

        if (linearity != other.linearity) return false
        if (subpixelPositioning != other.subpixelPositioning) return false

        return true
    }

    override fun hashCode(): Int {
        var result = linearity.hashCode()
        result = 31 * result + subpixelPositioning.hashCode()
        return result
    }

    override fun toString(): String {
        // This relies on the value equality above, so any instance equal to a preset prints that
        // preset's name. Every other combination prints Invalid.
        return when (this) {
            Static -> "TextMotion.Static"
            Animated -> "TextMotion.Animated"
            else -> "Invalid"
        }
    }

    companion object {
        val Static = TextMotion(
            linearity = Linearity.FontHinting,
            subpixelPositioning = false
        )

        val Animated = TextMotion(
            linearity = Linearity.Linear,
            subpixelPositioning = true
        )
    }

    /**
     * The private constructor means only the three constants below can exist.
     */
    @JvmInline
    value class Linearity private constructor(
        private val value: Int
    ) {
        companion object {

            val Linear: Linearity = Linearity(1)

            val FontHinting: Linearity = Linearity(2)
            val None: Linearity = Linearity(3)
        }
    }
}
