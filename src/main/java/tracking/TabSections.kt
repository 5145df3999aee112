package tracking

/** The analytics section of each main tab, in tab order, as the enabled tabs make it up. */
object TabSections {
    fun getSectionNames(isPrimaryEnabled: Boolean, isSecondaryEnabled: Boolean, isTertiaryEnabled: Boolean): List<String> =
        listOfNotNull(
            "home",
            "vendors".takeIf { isPrimaryEnabled },
            "tools".takeIf { isSecondaryEnabled },
            "inbox".takeIf { isTertiaryEnabled },
            "more"
        )
}
