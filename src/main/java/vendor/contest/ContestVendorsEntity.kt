/*
 * Holds a contest's text and optional link; either may be null.
 */
package vendor.contest

data class ContestVendorsEntity(
    val text: String?,
    val link: LinkContestEntity?
)
