/*
 * A base screen fragment for the navigation library that inflates a data-binding layout, binds
 * each entry of viewModelMap into it and returns the root view. The navigation callbacks have
 * empty bodies, so subclasses override only the ones they need. onRootFragmentCalled hands off to
 * the body the Callback interface gives it.
 */
package app.ui.launcher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.interfaces.NativeScreen
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController

abstract class BindingScreenFragment<VM : ViewModel> : Fragment(), NativeScreen, DeepScreen,
    DeepNavigationController.Callback {

    @get:LayoutRes
    abstract val layoutId: Int

    // Binding variable ids mapped to the view models bound into the layout
    abstract val viewModel: VM

    open val viewModelMap: Map<Int, ViewModel>
        get() = mapOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is kept in a local variable, so subclasses cannot reach it after this method
        // returns.
        val binding: ViewDataBinding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        viewModelMap.forEach {
            binding.setVariable(it.key, it.value)
            // This line is inside the loop, so with the default empty map no lifecycle owner is
            // attached.
            binding.lifecycleOwner = this
        }
        return binding.root
    }

    override fun onTabIsGoingToHide() {
    }

    override fun onChangeTab() {
    }

    override fun onIsGoingToAddDeepScreen() {
    }

    override fun onIsGoingToBeRemovedFromStack() {
    }

    override fun onReturnFromScreen(fromBackStack: Boolean, isRestored: Boolean) {
    }

    override fun onRootFragmentCalled() {
        super<DeepNavigationController.Callback>.onRootFragmentCalled()
    }
}
