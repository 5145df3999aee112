/*
 * Every part defaults to null, and the accessors pass nulls through, so callers must check each
 * level: layer, header or carousel, then the values inside.
 */
package app.survey.imageconfig

/**
 * A home-screen layer: a header (title and subtitle), an optional carousel of image links and an
 * optional bottom action.
 */
class Layer(
    val header: Header? = null,
    val content: Carousel? = null,
    private val action: Action? = null,
) {
    /**
     * Null when either the header or its text is missing, through the safe call.
     */
    fun title(): String? = header?.text

    fun subtitle(): String? = header?.subtitle

    /**
     * Returns the same object as content; only the name differs.
     */
    fun carousel(): Carousel? = content

    fun action(): Action? = action

    class Header(val text: String? = null, val subtitle: String? = null)

    /**
     * items can be null as well as empty, and these are two separate cases.
     */
    class Carousel(private val title: String? = null, val items: List<CarouselItem>? = null) {
        fun title(): String? = title

        fun items(): List<CarouselItem>? = items
    }

    class CarouselItem(
        private val link: Link? = null,
        private val text: String? = null,
        private val deeplink: String? = null,
        private val orientation: Orientation? = null,
    ) {
        fun link(): Link? = link

        fun text(): String? = text

        fun deeplink(): String? = deeplink

        fun orientation(): Orientation? = orientation

        enum class Orientation { HORIZONTAL, VERTICAL }
    }

    class Link(val url: String? = null)

    class Action(private val label: String? = null, private val url: String? = null) {
        fun label(): String? = label

        fun url(): String? = url
    }
}
