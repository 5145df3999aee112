package guestdata

/** Texts of a served guest card (the ElnoRia card among the home's preloaded cards). */
data class GuestCardSource(
    val title: String?,
    val subtitle: String?,
    val buttonTitle: String?
)
