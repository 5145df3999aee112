/*
 * A vertical layout for the first sign-up step, with two option cards and a login line, that
 * exposes one click callback per control. Each callback setter installs a click listener that
 * calls the value passed in at that moment, so assigning null leaves a listener that does nothing.
 * At construction, the login line gets its message with the login word styled, and it is announced
 * as a button.
 */
package net.wellavik.planner.multi.onboarding.presentation.views.signupsteps

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.android.extensions.isSmallScreen
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.styleWithBold
import databinding.SignupStepsHomeViewBinding
import app.resources3.StringRes
import app.resources3.StyleRes
import app.resources3.TextStyleRes

class SignupStepsHomeView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(
  context,
  attrs,
  defStyleAttr
) {

  private val binding = SignupStepsHomeViewBinding.inflate(LayoutInflater.from(context), this)

  var onGettingMarriedClicked: (() -> Unit)? = null
    set(value) {
      field = value
      binding.gettingMarried.setSafeOnClickListener { value?.invoke() }
    }
  var onImGuestClicked: (() -> Unit)? = null
    set(value) {
      field = value
      binding.guest.setSafeOnClickListener { value?.invoke() }
    }
  var onLoginClicked: (() -> Unit)? = null
    set(value) {
      field = value
      binding.signUpStepsHomeLogin.setSafeOnClickListener { value?.invoke() }
    }

  init {
    orientation = VERTICAL
    // The same string is inserted into the message and passed as the part to style, so the two
    // always match.
    val loginKey = context.getString(StringRes.login)
    binding.signUpStepsHomeLogin.apply {
      styleWithBold(
        context.getString(StringRes.loginMessage, loginKey),
        loginKey,
        TextStyleRes.highlight,
        StyleRes.bold
      )
      changeAccessibilityInfo(
        className = Button::class.java.simpleName
      )
    }
    // The cards' icon setter also hides each icon view, so on small screens the cards show only
    // text.
    if (context.isSmallScreen()) {
      binding.gettingMarried.icon = null
      binding.guest.icon = null
    }
  }
}
