package net.wellavik.launcher.presentation.homescreen.widget

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import databinding.CountdownBinding
import app.homescreen2.HomeScreenViewModel

class Countdown(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    val binding: CountdownBinding = CountdownBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The context must be an AppCompatActivity or a ContextWrapper, or the cast below throws
     * ClassCastException. Only one wrapper level is unwrapped.
     */
    fun setViewModel(homeScreenViewModel: HomeScreenViewModel) {
        binding.homeScreenViewModel = homeScreenViewModel
        if (context is AppCompatActivity) {
            binding.lifecycleOwner = context as AppCompatActivity
        } else {
            // The view may have been inflated with a themed wrapper around the activity
            val baseContext = (context as ContextWrapper).baseContext
            // Otherwise no lifecycle owner is set, so bound LiveData is not observed.
            if (baseContext is AppCompatActivity) {
                binding.lifecycleOwner = baseContext
            }
        }
    }
}
