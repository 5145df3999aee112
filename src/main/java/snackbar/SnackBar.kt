package snackbar

/**
 * The snack bars the main screen shows: the kind of message a page asks for and the look it gets.
 */
object SnackBar {
    enum class SnackBarType {
        DEFAULT,
        SUCCESS,
        ERROR;

        companion object {
            /**
             * The type a page names ("default", "success", "error"), or null for an unknown name.
             */
            fun fromName(name: String?): SnackBarType? = values().firstOrNull { it.name.equals(name, ignoreCase = true) }
        }
    }

    enum class SnackBarStyle {
        DEFAULT,
        SUCCESS,
        ERROR
    }
}
