package net.wellavik.planner.multi.checklist.presentation.commons.models

/**
 * The banner a task row shows in place of a plain row; [value] is the kind it holds ([None] when
 * the task has none).
 */
sealed class Banner {
    val value: Banner get() = this

    data class Button(val title: String = "", val url: String = "") : Banner()

    data class Image(val url: String = "")

    data class Generic(
        val title: String = "",
        val subtitle: String = "",
        val image: Image = Image(),
        val subtitleImage: String? = null,
        val button: Button = Button(),
    ) : Banner()

    data class Website(
        val title: String = "",
        val imageUrl: String? = null,
        val button: Button = Button(),
    ) : Banner()

    /** An accommodation search; the dates are served as yyyy-MM-dd text. */
    data class Accommodation(
        val title: String = "",
        val subtitle: String = "",
        val zipCode: String = "",
        val checkIn: String = "",
        val checkOut: String = "",
        val button: Button = Button(),
    ) : Banner()

    /** Deals offered with the task, with a link to all of them. */
    data class Deals(
        val title: String = "",
        val link: Button = Button(),
        val deals: List<Deal> = emptyList(),
    ) : Banner()

    object None : Banner()
}
