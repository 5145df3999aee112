/*
 * A disclaimer row made of a container, an icon and a label, coloured from a survey colour scheme.
 * The init block inflates the layout and captures the three child views. applyColorScheme then
 * tints them, and setDisclaimerLabel fills in the text.
 */
package app.survey.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.survey.color.ColorUtil
import app.survey.manager.IdResources
import app.survey.manager.LayoutResources
import com.talsano.surveys.entities.colors.MicroColorControlOpacity
import com.talsano.surveys.entities.survey.theme.MicroColorScheme

class DisclaimerView(
  context: Context,
  attrsSet: AttributeSet? = null,
  @AttrRes defStyleAttrs: Int = 0
) : FrameLayout(context, attrsSet, defStyleAttrs) {

  private val container: View
  private val icon: ImageView
  private val label: TextView

  init {
    View.inflate(context, LayoutResources.disclaimer, this)
      .also {
        container = it.findViewById(IdResources.disclaimerContainer)
        icon = it.findViewById(IdResources.disclaimerIcon)
        label = it.findViewById(IdResources.disclaimerLabel)
      }
  }

  /**
   * The icon and the label use the scheme colour at full strength. The background uses the same
   * colour reduced to answer-background opacity.
   */
  fun applyColorScheme(colorScheme: MicroColorScheme) {
    val backgroundColor =
      ColorUtil.applyOpacity(colorScheme.a(), MicroColorControlOpacity.AnswerBackground.e())
    container.background.colorFilter =
      BlendModeColorFilterCompat.createBlendModeColorFilterCompat(backgroundColor, BlendModeCompat.SRC_IN)

    // SRC_IN recolours the icon's visible pixels and leaves its transparent areas unchanged.
    icon.colorFilter =
      BlendModeColorFilterCompat.createBlendModeColorFilterCompat(colorScheme.a(), BlendModeCompat.SRC_IN)
    label.setTextColor(colorScheme.a())
  }

  /**
   * A null text shows as an empty label.
   */
  fun setDisclaimerLabel(text: String?) {
    label.text = text.orEmpty()
  }
}
