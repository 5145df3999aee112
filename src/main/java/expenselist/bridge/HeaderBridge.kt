/*
 * Holds the header's title, subtitle and link title, each empty by default.
 */
package expenselist.bridge

data class HeaderBridge(
    val title: String = "",
    val subtitle: String = "",
    val linkTitle: String = ""
)
