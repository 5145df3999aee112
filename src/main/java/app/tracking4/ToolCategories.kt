/*
 * Returns four category labels. The fourth repeats "inspiración" when any flavor flag is true, and
 * is "comunidad" otherwise.
 */
package app.tracking4

internal object ToolCategories {

    fun getCategories(isFlavorUK: Boolean, isFlavorUY: Boolean, isFlavorIE: Boolean): Array<String> {
        return arrayOf(
            "tools",
            "directorio",
            "inspiración",
            if (isFlavorUK || isFlavorUY || isFlavorIE) "inspiración" else "comunidad"
        )
    }
}
