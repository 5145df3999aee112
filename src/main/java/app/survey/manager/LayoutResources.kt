/*
 * Re-exports the survey layouts from the generated R class as @JvmField static fields, which Java
 * reads without getters. Upper-case names such as TALSANO_FORM_LAYOUT point at lower-case layouts,
 * here talsano_form. The rest are the layout name in camelCase, except
 * talsano_fragment_micro_footer, which keeps its underscores.
 */
package app.survey.manager

/** Layout resource ids read by this holder's users. */
object LayoutResources {
    @JvmField val MICRO_CTA_BUTTON = R.layout.micro_cta_button
    @JvmField val MICRO_CTA_CONTENT = R.layout.micro_cta_content
    @JvmField val TALSANO_FORM_LAYOUT = R.layout.talsano_form
    @JvmField val checkboxInput = R.layout.checkbox_input
    @JvmField val disclaimer = R.layout.disclaimer
    @JvmField val microQuestionTextFragment = R.layout.micro_question_text_fragment
    @JvmField val npsFragment = R.layout.nps_fragment
    @JvmField val npsHorizontalItem = R.layout.nps_horizontal_item
    @JvmField val npsVerticalItem = R.layout.nps_vertical_item
    @JvmField val questionDate = R.layout.question_date
    @JvmField val smileyScale = R.layout.smiley_scale
    @JvmField val talsano_fragment_micro_footer = R.layout.talsano_fragment_micro_footer
}
