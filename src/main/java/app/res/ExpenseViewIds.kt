package app.res

/** View id resource ids read by this holder's users. */
object ExpenseViewIds {
    @JvmField val categoryInput = R.id.categoryInput
    @JvmField val costInput = R.id.costInput
    @JvmField val descriptionInput = R.id.descriptionInput
    @JvmField val saveButton = R.id.saveButton
    @JvmField val toolbarView = R.id.toolbarView
}
