package nameform

/** One name row of the guest form: its label and whether its text can be typed in. */
data class NameItem(
    val label: String,
    val isTextEditable: Boolean = false,
)
