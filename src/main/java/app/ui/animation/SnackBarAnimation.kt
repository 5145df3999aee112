package app.ui.animation

/**
 * How a snack bar asked for by a page is shown.
 */
object SnackBarAnimation {
    enum class Type {
        DEFAULT,
        SUCCESS,
        ERROR
    }
}
