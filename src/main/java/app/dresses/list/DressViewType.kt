package app.dresses.list

/** The two kinds of tile of the dresses card. */
enum class DressViewType {
    DRESS,
    NEW_DRESS
}
