/*
 * Read-only image settings: an optional action URL, optional large and small image URLs, and an
 * orientation flag.
 */
package app.survey.imageconfig

interface ImageSettings {
  val actionUrl: String?
  val bigImageUrl: String?
  val smallImageUrl: String?
  val isHorizontal: Boolean
}
