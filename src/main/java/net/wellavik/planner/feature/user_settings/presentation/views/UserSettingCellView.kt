/*
 * Row view that inflates a title and a toggle into itself, reads its initial title and checked
 * state from XML attributes, and passes each toggle change to onChangeStatus.
 */
package net.wellavik.planner.feature.user_settings.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.attrs.AttrIdTable
import usersettingsbinding.ViewUserSettingCellBinding

class UserSettingCellView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = ViewUserSettingCellBinding.inflate(LayoutInflater.from(context), this, true)

    var isChecked = false
        set(value) {
            field = value
            // Setting the toggle fires its listener when the state changes, so a change made in
            // code also reaches onChangeStatus.
            binding.toggle.isChecked = isChecked
        }
    var title: String?
        get() = binding.titleText.text.toString()
        set(value) {
            binding.titleText.text = value
        }
    var onChangeStatus: ((Boolean) -> Unit)? = null

    /**
     * The property already has a JVM setter named setOnChangeStatus, so this function gets another
     * JVM name to avoid a clash.
     */
    @JvmName("changeStatusListener")
    fun setOnChangeStatus(listener: ((Boolean) -> Unit)?) {
        onChangeStatus = listener
    }

    init {
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, AttrIdTable.attrIdSet225, defStyleAttr, 0)
            title = ta.getString(AttrIdTable.defaultState)
            isChecked = ta.getBoolean(AttrIdTable.scratchCount, false)
            ta.recycle()
        }

        // The listener is installed after the XML values are applied, so the initial state does
        // not fire the callback.
        binding.toggle.setOnCheckedChangeListener { buttonView, _ ->
            onChangeStatus?.invoke(buttonView.isChecked)
        }
    }
}
