/*
 * Carries the retina flag and the strings that PostSignupContract puts into the launch intent.
 */
package postsignup

class PostSignupInput(
    val isRetina: Boolean,
    val postSignupConfig: PostSignupStrings
)
