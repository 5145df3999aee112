/*
 * Sets up screen-reader behaviour for an edit-profile form view. On binding, the hosting activity
 * is labelled with the screen title, every view in the id list is switched off for accessibility,
 * the initial-focus button is asked to take focus, and a coroutine is launched to switch the views
 * back on later. That coroutine waits two seconds, re-enables each listed view, and gives some of
 * them spoken text. The field layouts and the value layout get a fixed "label: text" description
 * read at that moment. The two hinted inputs get delegates that rebuild their text each time node
 * info is requested. The id list is a getter, so each read builds a new list.
 */
package countdown.editor

import android.app.Activity
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import app.resources.attrs.StringIds
import app.resources.attrs.ViewIds
import com.bravatec.android.lib.accessibility.extensions.accessibilityLabel
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.enableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

interface EditProfileAccessibility {
    /**
     * Read by both the disable pass and the delayed re-enable pass, so the same views are switched
     * off and back on. An id that is not found under the root view gives null and is skipped.
     */
    val accessibilityViews: List<Int>
        get() = listOf(
            ViewIds.headerView,
            ViewIds.headerView,
            ViewIds.initialFocusButton,
            ViewIds.titleView,
            ViewIds.subtitleView,
            ViewIds.imageView,
            ViewIds.imageButton,
            ViewIds.firstFieldLayout,
            ViewIds.infoView,
            ViewIds.secondFieldLayout,
            ViewIds.thirdFieldLayout,
            ViewIds.firstHintedInput,
            ViewIds.secondHintedInput,
            ViewIds.valueLayout
        )

    /**
     * The lookup runs from the given root, so only views inside that tree are affected.
     */
    fun disableAccessibilityViews(view: View) {
        accessibilityViews.forEach { viewId ->
            view.findViewById<View>(viewId)
                ?.disableForAccessibility()
        }
    }

    /** Once the form's view is created: its accessibility set-up, tied to [coroutineScope]. */
    fun onBindViewLifecycle(view: View, coroutineScope: LifecycleCoroutineScope) = view.setupAccessibility(coroutineScope)

    /**
     * The steps run in a fixed order: label, then disable, then the focus request, and the
     * re-enable is scheduled last so it happens after the rest.
     */
    fun View.setupAccessibility(coroutineScope: LifecycleCoroutineScope) {
        (context as? Activity)?.apply {
            getString(StringIds.screenTitle)
                .let { title ->
                    accessibilityLabel(title)
                }
        }

        disableAccessibilityViews(this)

        findViewById<Button>(ViewIds.initialFocusButton)
            ?.focusForAccessibility()

        resetAccessibilityFocus(this, coroutineScope)
    }

    fun resetAccessibilityFocus(
        editProfileView: View,
        coroutineScope: LifecycleCoroutineScope
    ) {
        // Runs on the lifecycle scope, so the wait and re-enable are cancelled with it if the
        // lifecycle is destroyed first.
        coroutineScope.launch(Dispatchers.Main) {
            // Give the views time to settle before they become accessible again
            delay(TimeUnit.SECONDS.toMillis(2))

            accessibilityViews.forEach { viewId ->
                editProfileView.findViewById<View>(viewId)
                    ?.run {
                        this.enableForAccessibility()

                        // There is no else branch, so ids not matched here are only re-enabled.
                        when (viewId) {
                            ViewIds.firstFieldLayout -> {
                                // The text is captured once. For example, label "City" and input
                                // "Oslo" give "City: Oslo", and an empty or absent input gives
                                // "City: ". Edits made later do not change it.
                                contentDescription = "${resources.getString(StringIds.firstFieldLabel)}: ${
                                    editProfileView.findViewById<EditText>(ViewIds.firstFieldInput)?.text ?: ""
                                }"
                            }
                            ViewIds.secondFieldLayout -> {
                                contentDescription = "${resources.getString(StringIds.secondFieldLabel)}: ${
                                    editProfileView.findViewById<EditText>(ViewIds.secondFieldInput)?.text ?: ""
                                }"
                            }
                            ViewIds.thirdFieldLayout -> {
                                contentDescription = "${
                                    resources.getString(StringIds.thirdFieldLabel)
                                }: ${
                                    editProfileView.findViewById<EditText>(ViewIds.thirdFieldInput)?.text ?: ""
                                }"
                            }
                            ViewIds.firstHintedInput -> {
                                // The delegate runs each time the node info is built, so the
                                // spoken text follows the current input, not a snapshot.
                                accessibilityDelegate = object : View.AccessibilityDelegate() {
                                    override fun onInitializeAccessibilityNodeInfo(
                                        host: View,
                                        info: AccessibilityNodeInfo
                                    ) {
                                        (this@run as? EditText)?.apply {
                                            // The hint is shown only while the field is empty and
                                            // cleared once it has text. It is set before the super
                                            // call, so the node that super fills in sees the
                                            // updated hint.
                                            val hintValue = context?.getString(
                                                StringIds.emptyFieldHint
                                            )
                                            hint = if (text.isNullOrEmpty()) {
                                                hintValue
                                            } else {
                                                null
                                            }
                                        }

                                        super.onInitializeAccessibilityNodeInfo(host, info)

                                        // Falls back to an empty label when the context is null.
                                        val aTitleValue = context?.getString(
                                            StringIds.firstHintedInputLabel
                                        ) ?: ""
                                        val aSubtitleString = (this@run as? EditText)
                                        // Replaces the text that super filled in with "label:
                                        // current input".
                                        info.text = "$aTitleValue: ${aSubtitleString?.text}"
                                    }
                                }
                            }
                            // Works the same way as the first hinted input, with its own label
                            // string.
                            ViewIds.secondHintedInput -> {
                                accessibilityDelegate = object : View.AccessibilityDelegate() {
                                    override fun onInitializeAccessibilityNodeInfo(
                                        host: View,
                                        info: AccessibilityNodeInfo
                                    ) {
                                        (this@run as? EditText)?.apply {
                                            val hintValue = context?.getString(
                                                StringIds.emptyFieldHint
                                            )
                                            hint = if (text.isNullOrEmpty()) {
                                                hintValue
                                            } else {
                                                null
                                            }
                                        }

                                        super.onInitializeAccessibilityNodeInfo(host, info)

                                        val aTitleValue = context?.getString(
                                            StringIds.secondHintedInputLabel
                                        ) ?: ""
                                        val aSubtitleString = (this@run as? EditText)
                                        info.text = "$aTitleValue: ${aSubtitleString?.text}"
                                    }
                                }
                            }
                            ViewIds.valueLayout -> {
                                // The value is read once from a separate TextView, not from the
                                // layout itself, with empty fallbacks for both the label and the
                                // text.
                                contentDescription = "${
                                    this.context?.getString(
                                        StringIds.valueLabel
                                    ) ?: ""
                                }: ${
                                    editProfileView.findViewById<TextView>(ViewIds.valueText)?.text ?: ""
                                }"
                            }
                        }
                    }
            }
        }
    }
}
