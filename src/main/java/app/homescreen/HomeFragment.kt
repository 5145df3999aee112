package app.homescreen

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.databinding.HomeFragmentBinding
import app.homescreen2.HomeScreenViewModel
import app.imagepicker.ImageDialogHost
import app.imagepicker.ImagePicker
import app.imagepicker.ProfileImageType
import com.theartofdev.edmodo.cropper.CropImage
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import app.navigation.deep.PlannerDeepNavigationController
import app.resources.attrs.LayoutIds
import app.ui.launcher.LauncherViewModel
import app.ui.toast.Event
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorLayer
import org.koin.android.ext.android.getKoin
import org.koin.core.annotation.KoinInternalApi
import ui.vendorlayer.VendorLayerSheet

/**
 * The legacy home tab, shown when the native home screen is off: the data-bound profile header,
 * toolbar, cards and messages sheet over the home view model, and the layers its data opens.
 */
@OptIn(KoinInternalApi::class)
class HomeFragment : Fragment(), ImageDialogHost, DeepScreen {

    override val viewModel: HomeScreenViewModel by lazy(SettingsViewModelProvider(this, null, null))
    override var dialog: AlertDialog? = null

    /** The launcher's view model, shared with the activity's other screens. */
    val mainViewModel: LauncherViewModel by lazy(ScopedViewModelProvider(this, null, ActivityViewModelStoreProvider(this), null))

    val analyticsUtils: AnalyticsUtils by lazy(ResolveAnalyticsUtils(getKoin().scopeRegistry.rootScope, null, null))
    val deepNavigator: PlannerDeepNavigationController by lazy(ResolveVendorService(getKoin().scopeRegistry.rootScope, null, null))
    private val preferencesProvider: PreferencesProvider by lazy(ResolvePreferencesProvider(getKoin().scopeRegistry.rootScope, null, null))

    /** The hired-vendor layer's answer: the link it gives (a vendor's, or its main button's) opens as a card's link does. */
    val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getStringExtra("bralaRiaOutputArguments")?.takeIf { it.isNotEmpty() }?.let { mainViewModel.messageEvent.value = Event(it) }
    }

    private var binding: HomeFragmentBinding? = null

    fun bindingOf(): HomeFragmentBinding? = binding
    fun getAnalyticsUtilsOf(): AnalyticsUtils = analyticsUtils
    fun getDeepNavigatorOf(): PlannerDeepNavigationController = deepNavigator
    fun getPreferencesOf(): PreferencesProvider = preferencesProvider

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DataBindingUtil.inflate<HomeFragmentBinding>(inflater, LayoutIds.fragmentHome, container, false)
            .also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.setLifecycleOwner(viewLifecycleOwner)
        binding.setViewModel(viewModel)
        binding.setHomeData(mainViewModel)
        val state = viewModel.state
        state.vendorLayerEvent.observe(viewLifecycleOwner) { event -> event.consume(VendorLayerObserver(this)) }
        state.specialOfferEvent.observe(viewLifecycleOwner) { event -> event.consume(SpecialOfferClickHandler(this)) }
        state.soldeTroEvent.observe(viewLifecycleOwner) { event -> event.consume { layer -> layer?.let(BralaRiaLauncher(this)) } }
        state.messageEvent.observe(viewLifecycleOwner) { event -> event.consume(ToastPairHandler(this)) }
        state.confettiEvent.observe(viewLifecycleOwner) { event -> event.consume(TrackingHandler(this, viewModel)) }
        state.mainLoadedEvent.observe(viewLifecycleOwner) { event -> event.consume(ShowFlagHandler(this)) }
        // The picker's permission answers and picked image come back through the activity; the picture is cropped here.
        mainViewModel.countEvent.observe(viewLifecycleOwner) { event -> event.consume(::onPhotoPermissionGranted) }
        mainViewModel.intentEvent.observe(viewLifecycleOwner) { event -> event.consume { (intent, type) -> viewModel.openIntent(intent, type) } }
        state.showCropActivity.observe(viewLifecycleOwner) { event -> event.consume(ImageCropLauncher(this)) }
        state.imagePickerEvent.observe(viewLifecycleOwner) { event ->
            activity?.let { activity -> event.consume(EventDispatchHandler(activity, this)) }
        }
        mainViewModel.itemIds.observe(viewLifecycleOwner) { event -> event.consume(IntegerListHandler(viewModel)) }
    }

    /** Opens the vendor layer over the home; "not now" only tracks its click. */
    fun showVendorLayer(layer: VendorLayer) {
        VendorLayerSheet.create(
            layer,
            onSearchClick = viewModel::navigateTo,
            onVendorSelected = { vendor -> viewModel.navigateTo(vendor.categoryUrlTools) },
            onNotNow = LinkClickAction(layer, this)
        ).show(childFragmentManager, VendorLayerSheet::class.java.simpleName)
    }

    /** A granted camera (701, 703, 705) or gallery (702, 704, 706) permission of the cover, avatar or partner's avatar opens its source. */
    private fun onPhotoPermissionGranted(requestCode: Int) {
        val activity = activity ?: return
        val type = ProfileImageType.values().getOrNull((requestCode - 701) / 2) ?: return
        if (requestCode % 2 == 1) ImagePicker.launchCameraOrRequestPermissions(activity, this, type)
        else ImagePicker.dismissAndRequestGalleryPermission(activity, this, type)
    }

    /** The crop of a cover or avatar (13001 to 13003) is uploaded. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ImagePicker.handleCropResult(viewModel, CropImage.getActivityResult(data)?.uri, requestCode)
    }

    override fun onDestroyView() {
        dialog?.dismiss()
        dialog = null
        binding = null
        super.onDestroyView()
    }
}
