/*
 * Holds view ids inside the task item: the front view, the swipe backgrounds behind it, and the
 * text and check views.
 */
package resources

/** View id resource ids read by this holder's users. */
object ExpenseViewIds {
    @JvmField val bannerView = R.id.bannerView
    @JvmField val checkBox = R.id.checkBox
    @JvmField val etInput = R.id.etInput
    /**
     * rightSwipePostponedBg and swipeRightPostponedBg are two distinct ids with near-identical
     * names, so each must be used exactly as written.
     */
    @JvmField val rightSwipeCompleteBg = R.id.rightSwipeCompleteBg
    @JvmField val rightSwipeFrontBg = R.id.rightSwipeFrontBg
    @JvmField val rightSwipePostponedBg = R.id.rightSwipePostponedBg
    @JvmField val swipeRightPostponedBg = R.id.swipeRightPostponedBg
    @JvmField val taskBottomContainer = R.id.taskBottomContainer
    @JvmField val taskCategoryText = R.id.taskCategoryText
    @JvmField val taskCategoryTextLabel = R.id.taskCategoryTextLabel
    @JvmField val taskDate = R.id.taskDate
    @JvmField val taskEssential = R.id.taskEssential
    @JvmField val taskFrontView = R.id.taskFrontView
    @JvmField val taskPostponedTv = R.id.taskPostponedTv
    @JvmField val taskTitle = R.id.taskTitle
    @JvmField val viewTaskContainer = R.id.viewTaskContainer
}
