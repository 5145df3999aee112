package com.bravatec.android.lib.design_system.views.gpprogressbar

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The design system's horizontal progress bar.
 */
class GPProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal,
) : ProgressBar(context, attrs, defStyleAttr)
