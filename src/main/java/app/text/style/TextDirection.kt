/*
 * Text direction held as an inline Int value with five named constants, each of which prints as
 * its own name.
 */
package app.text.style

@JvmInline
value class TextDirection internal constructor(@Suppress("unused") private val value: Int) {
    companion object {
        val Ltr: TextDirection = TextDirection(1)
        val Rtl: TextDirection = TextDirection(2)
        val Content: TextDirection = TextDirection(3)
        val ContentOrLtr: TextDirection = TextDirection(4)
        val ContentOrRtl: TextDirection = TextDirection(5)
    }

    override fun toString() = nameOf(value)
}

private fun nameOf(value: Int): String {
    if (value == 1) return "Ltr"
    if (value == 2) return "Rtl"
    if (value == 3) return "Content"
    if (value == 4) return "ContentOrLtr"
    if (value == 5) return "ContentOrRtl"
    // Any value other than 1 to 5 prints as Invalid. The internal constructor still allows such
    // values to be built inside the module.
    return "Invalid"
}
