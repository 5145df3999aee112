/*
 * Carries the id of a post; the id may be null.
 */
package post

class PostRequest(val postId: String?)
