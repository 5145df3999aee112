/*
 * Re-exports view ids from the generated R class as @JvmField static fields, so Java and Kotlin
 * code name each id through one holder. Each field is set when the object first loads rather than
 * inlined as a constant, so Java switch labels cannot use these ids; an if/else chain or a Kotlin
 * when can. Each field has the same name as its id, so renaming an id in the layouts means
 * renaming its reference here, or this file no longer compiles.
 */
package app.resources2

/** View id resource ids read by this holder's users. */
object ViewIds {
    /**
     * Sorted by name in ASCII order, where capitals come before lower case; that is why secondText
     * comes before secondaryLink. A new id goes in at its place in that order.
     */
    @JvmField val action = R.id.action
    @JvmField val actionButton = R.id.actionButton
    @JvmField val badge = R.id.badge
    @JvmField val barrier = R.id.barrier
    @JvmField val basicBanner = R.id.basicBanner
    @JvmField val basicCard = R.id.basicCard
    @JvmField val body = R.id.body
    @JvmField val browse = R.id.browse
    @JvmField val button = R.id.button
    @JvmField val caption = R.id.caption
    @JvmField val categoryIcon = R.id.categoryIcon
    @JvmField val check = R.id.check
    @JvmField val chipStub = R.id.chipStub
    @JvmField val container = R.id.container
    @JvmField val counter = R.id.counter
    @JvmField val description = R.id.description
    @JvmField val endIcon = R.id.endIcon
    @JvmField val extraContainer = R.id.extraContainer
    @JvmField val extraText = R.id.extraText
    @JvmField val filterBar = R.id.filterBar
    @JvmField val firstItem = R.id.firstItem
    @JvmField val firstSection = R.id.firstSection
    @JvmField val firstText = R.id.firstText
    @JvmField val header = R.id.header
    @JvmField val heading = R.id.heading
    @JvmField val headline = R.id.headline
    @JvmField val heart = R.id.heart
    @JvmField val image = R.id.image
    @JvmField val interpunct = R.id.interpunct
    @JvmField val label = R.id.label
    @JvmField val lblToBook = R.id.lblToBook
    @JvmField val link = R.id.link
    @JvmField val list = R.id.list
    @JvmField val listSection = R.id.listSection
    @JvmField val listTitle = R.id.listTitle
    @JvmField val mediaStub = R.id.mediaStub
    @JvmField val recyclerView = R.id.recyclerView
    @JvmField val secondItem = R.id.secondItem
    @JvmField val secondSection = R.id.secondSection
    @JvmField val secondText = R.id.secondText
    @JvmField val secondaryLink = R.id.secondaryLink
    @JvmField val sectionsButton = R.id.sectionsButton
    @JvmField val stub = R.id.stub
    @JvmField val subtitle = R.id.subtitle
    @JvmField val textContainer = R.id.textContainer
    @JvmField val thirdSection = R.id.thirdSection
    @JvmField val thirdText = R.id.thirdText
    @JvmField val title = R.id.title
}
