/*
 * Holds string resource ids for a profile edit form, an image source dialog, and field labels and
 * placeholders. Every field is named after its resource except screenTitle and websitePlaceholder.
 */
package app.resources.attrs

/** String resource ids read by this holder's users. */
object StringIds {
    @JvmField val elnoRiaError = R.string.elnoRiaError
    @JvmField val elnoRiaTitle = R.string.elnoRiaTitle
    @JvmField val emptyFieldHint = R.string.emptyFieldHint
    @JvmField val firstFieldLabel = R.string.firstFieldLabel
    @JvmField val firstHintedInputLabel = R.string.firstHintedInputLabel
    @JvmField val firstNamePlaceholder = R.string.firstNamePlaceholder
    @JvmField val imageSourceCamera = R.string.imageSourceCamera
    @JvmField val imageSourceDialogHeader = R.string.imageSourceDialogHeader
    @JvmField val imageSourceDialogText = R.string.imageSourceDialogText
    @JvmField val imageSourceGallery = R.string.imageSourceGallery
    @JvmField val labelPlaceholder = R.string.labelPlaceholder
    @JvmField val namesFormat = R.string.namesFormat
    @JvmField val noNames = R.string.noNames
    /**
     * Points at R.string.edit_profile_screen_title; there is no resource named screenTitle.
     */
    @JvmField val screenTitle = R.string.edit_profile_screen_title
    @JvmField val secondFieldLabel = R.string.secondFieldLabel
    @JvmField val secondHintedInputLabel = R.string.secondHintedInputLabel
    @JvmField val secondNamePlaceholder = R.string.secondNamePlaceholder
    @JvmField val textPlaceholder = R.string.textPlaceholder
    @JvmField val thirdFieldLabel = R.string.thirdFieldLabel
    @JvmField val valueLabel = R.string.valueLabel
    /**
     * Points at R.string.website_text_placeholder.
     */
    @JvmField val websitePlaceholder = R.string.website_text_placeholder
}
