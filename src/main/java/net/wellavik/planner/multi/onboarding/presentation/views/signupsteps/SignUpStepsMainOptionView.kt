/*
 * A card that shows an optional icon, a title and a message, filled from XML attributes when it is
 * inflated from a layout. The icon property and the private title setter keep each view's
 * visibility in step with its content: a null icon or an empty title hides that view with
 * visibleOrGone. The message view's visibility is never changed.
 */
package net.wellavik.planner.multi.onboarding.presentation.views.signupsteps

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.SignUpStepsMainOptionViewBinding
import resources.DefaultStyles
import app.resources3.StyleableIds

class SignUpStepsMainOptionView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = DefaultStyles.MATERIAL_CARD
) : MaterialCardView(
  context,
  attrs,
  defStyleAttr
) {
  /**
   * The layout is inflated with this card as parent, so its views sit directly under the card and
   * binding is usable at once.
   */
  private val binding: SignUpStepsMainOptionViewBinding =
    SignUpStepsMainOptionViewBinding.inflate(LayoutInflater.from(context), this)

  var icon: Drawable?
    get() = binding.ivOptionIcon.drawable
    set(value) {
      binding.ivOptionIcon.apply {
        setImageDrawable(value)
        visibleOrGone(value != null)
      }
    }

  private var title: String = ""

  private var message: String = ""

  init {
    // Without attributes, as when the card is built in code, the text views and icon keep what the
    // layout gives them.
    attrs?.let { set ->
      with(context.obtainStyledAttributes(set, StyleableIds.signUpStepsMainOptionView)) {
        // A missing string becomes an empty title, which hides the title view.
        setTitle(getString(StyleableIds.modeTwo) ?: "")
        setMessage(getString(StyleableIds.modeOne) ?: "")
        icon = getDrawable(StyleableIds.pendingCount)
        // The TypedArray cannot be read after recycle, so this must stay after all three reads.
        recycle()
      }
    }
  }

  private fun setMessage(message: String) {
    this.message = message
    binding.tvOptionMessage.text = message
  }

  private fun setTitle(title: String) {
    this.title = title
    binding.tvOptionTitle.apply {
      text = title
      visibleOrGone(this@SignUpStepsMainOptionView.title.isNotEmpty())
    }
  }
}
