/*
 * A checkbox with a label and an inline error message, whose validity is decided by a predicate
 * the caller supplies. The init block inflates the layout, captures the child views and wires the
 * listeners. setValidation stores the message and the predicate, and b() runs the predicate and
 * shows or hides the error group. Checking the box runs b() automatically, and clicking the label
 * toggles the box through the same path.
 */
package app.survey.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.Group
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.survey.color.ColorUtil
import evbevel.SurveyDrawables
import app.survey.manager.IdResources
import app.survey.manager.LayoutResources
import com.talsano.surveys.entities.attributes.MicroTalsanoSelectionType
import com.talsano.surveys.entities.colors.MicroColorControlOpacity
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.entities.views.ValidationView

/**
 * Checkbox input with a validation error message.
 */
class CheckboxValidationView(
  context: Context,
  attrsSet: AttributeSet? = null,
  @AttrRes
  defStyleAttrs: Int = 0
) : FrameLayout(context, attrsSet, defStyleAttrs),
      ValidationView<Boolean> {

  private val errorGroup: Group
  private val errorTextView: TextView
  private val inputContainer: View
  private val checkbox: CheckBox
  private val checkboxLabel: TextView
  /**
   * Until setValidation is called, every checked state counts as valid.
   */
  private var validator: (Boolean) -> Boolean = { true }

  init {
    View.inflate(context, LayoutResources.checkboxInput, this)
      .also {
        errorGroup = it.findViewById(IdResources.checkboxInputErrorGroup)
        errorTextView = it.findViewById(IdResources.textInputError)
        inputContainer = it.findViewById(IdResources.checkboxInputContainer)
        checkbox = it.findViewById(IdResources.checkboxInputCheckbox)
        checkboxLabel = it.findViewById(IdResources.checkboxInputCheckboxLabel)
      }

    // Only checking re-runs validation; unchecking leaves the error group as it was until b() is
    // called again.
    checkbox.setOnCheckedChangeListener { _, isChecked ->
      if (isChecked) {
        b()
      }
    }

    // Toggling from the label fires the checked-change listener above, so label taps validate too.
    checkboxLabel.setOnClickListener {
      checkbox.toggle()
    }
  }

  override fun b(): Boolean {
    val isValid = isValid()
    val errorMessage = errorTextView.text

    // The error is shown only when the state is invalid and the message is not blank. For example,
    // with validator { it }, an unchecked box and the message "Required", the group becomes
    // visible. With a blank message it stays hidden.
    errorGroup.visibility = if (isValid || errorMessage.isBlank()) View.GONE else View.VISIBLE

    return isValid
  }

  fun applyColorScheme(colorScheme: MicroColorScheme) {
    val backgroundColor =
      ColorUtil.applyOpacity(colorScheme.a(), MicroColorControlOpacity.AnswerBackground.e())
    // SRC_IN keeps the shape of the container's background drawable but replaces its colour with
    // the scheme colour at answer-background opacity.
    inputContainer.background.colorFilter =
      BlendModeColorFilterCompat.createBlendModeColorFilterCompat(backgroundColor, BlendModeCompat.SRC_IN)
    checkboxLabel.setTextColor(colorScheme.a())

    val rippleDrawable = SurveyDrawables.createRippleDrawable(colorScheme)
    val checkboxSelectionDrawable = SurveyDrawables.createSelectionDrawable(
      context,
      colorScheme,
      MicroTalsanoSelectionType.Checkbox
    )

    checkbox.background = rippleDrawable
    checkbox.setButtonDrawable(checkboxSelectionDrawable)
  }

  fun setInputLabel(label: String?) {
    checkboxLabel.text = label.orEmpty()
  }

  /**
   * Nothing is re-validated here, so call b() afterwards to refresh the error's visibility.
   */
  fun setValidation(errorMessage: String?, validator: ((Boolean) -> Boolean)) {
    errorTextView.text = errorMessage
    this.validator = validator
  }

  /**
   * Only evaluates the predicate; unlike b(), it never changes the error's visibility.
   */
  fun isValid(): Boolean = validator(checkbox.isChecked)
}
