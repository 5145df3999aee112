/*
 * Fragment marked as a deep and native screen through the navigation interfaces. It only inflates
 * a layout binding and adds no logic of its own.
 */
package app.tools.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.tools.databinding.BifEditResultBinding
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.interfaces.NativeScreen

class ToolsFragment : Fragment(), DeepScreen, NativeScreen {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The container is used only for layout parameters. Attaching the view is left to the
        // fragment manager.
        return BifEditResultBinding.inflate(inflater, container, false).root
    }
}
