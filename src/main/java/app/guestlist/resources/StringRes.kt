package app.guestlist.resources

/** String resource ids read by this holder's users. */
object StringRes {
    @JvmField val accept = R.string.accept
    @JvmField val addTable = R.string.addTable
    @JvmField val editTable = R.string.editTable
    @JvmField val invalidTableName = R.string.invalidTableName
    @JvmField val invalidTableSize = R.string.invalidTableSize
    @JvmField val tableNotDeleted = R.string.tableNotDeleted
}
