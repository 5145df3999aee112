package app.tools.model

/**
 * What the tools sheet lists: the tools in order and, when showConcierge is set, a last concierge
 * row opening its own pages.
 */
class ToolsContent(
    val tools: List<Tool>,
    val showConcierge: Boolean = false,
    val conciergeAuthLink: String? = null,
    val conciergeUnauthLink: String? = null
)
