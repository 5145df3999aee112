/*
 * Holds the image settings as plain constructor values, keeping the orientation flag private and
 * exposing it through isHorizontal.
 */
package app.survey.imageconfig

class ImageSettingsImpl(
  override val actionUrl: String?,
  override val bigImageUrl: String?,
  override val smallImageUrl: String?,
  private val horizontal: Boolean
) : ImageSettings {
  override val isHorizontal: Boolean
    get() = horizontal
}
