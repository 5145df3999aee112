/*
 * Holds the item URL that PostSignupContract reads from a successful result.
 */
package postsignup

class PostSignupResult(
    val itemUrl: String
)
