/*
 * Shows the home screen's menu as one list and routes each tap to a page, a dialog, a share sheet
 * or a URL callback. The companion factory stores the user details, menu model, callbacks and view
 * model in fields, and onViewCreated builds the adapter rows from them. Taps on rows either swap a
 * page into the parent view's container, pushing it on the parent fragment manager's back stack,
 * or hand a URL to the host and dismiss the enclosing dialog. The feature flag is read while rows
 * are built and decides how profile, policy and terms entries behave.
 */
package app.homescreen.menu

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.accessibility3.AccessibilityDialog
import app.flags.FeatureFlags
import app.guestlist.multitype.MultiTypeAdapter
import app.homescreen2.HomeScreenViewModel
import app.guestlist.multitype.model.MultiTypeItem as MenuRow
import app.resources2.AnimationResources
import app.resources2.ColorResources
import app.resources2.StringResources
import bottomsheet.BaseBottomSheetDialog
import app.ui.sheet.FeedbackFragment
import com.bravatec.android.lib.android.extensions.getDrawable
import com.bravatec.android.lib.android.extensions.shareContent
import com.bravatec.android.lib.base.extensions.match
import com.bravatec.android.lib.design_system.views.gptoast.GPToast
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastType
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import config.server.ServerConfig
import countdown.editor.CountdownEditDialog
import corporate.dialog.UserSettingsFragment
import net.wellavik.launcher.presentation.homescreen.model.menu.Menu
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuItem
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuSection
import org.koin.android.ext.android.inject
import ui.home.binding.FragmentMenuBinding
import user.settings.notifications.NotificationsSettingsFragment

class MenuFragment : Fragment() {

    private val analyticsUtils: AnalyticsUtils by inject()
    private val flagSystemManager: FeatureFlags by inject()
    private val session: ServerConfig by inject()

    /**
     * These fields are set only by create and read when the list is built, so they must be set
     * before the view is created.
     */
    private var userName: String? = null
    private var avatarColor: Int? = null
    private var avatarUrl: String? = null
    private var menu: Menu? = null
    private var onUrlItemClick: ((String) -> Unit)? = null
    private var onEditProfileUpdated: ((Boolean) -> Unit)? = null
    private var onDeactivateAccount: (() -> Unit)? = null
    private var onUserProfileClosed: (() -> Unit)? = null
    /**
     * Both showDialog and showEditProfile do nothing while this is null.
     */
    private var viewModel: HomeScreenViewModel? = null

    private var _binding: FragmentMenuBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; callbacks that may run later use _binding
     * instead.
     */
    private val binding get() = _binding!!

    /**
     * Rows go in a fixed order: the avatar row first, then each section's caption and items in
     * menu order, then the logout row last if the menu has one.
     */
    private fun setupList(list: RecyclerView) {
        list.adapter = MultiTypeAdapter(
            buildList {
                add(MenuRow.AvatarItem(userName.orEmpty(), avatarColor, avatarUrl))
                menu?.items?.forEach { section ->
                    addAll(buildSection(section))
                }
                menu?.logoutButton?.let { button ->
                    add(MenuRow.TextItem(button.title.orEmpty()) {
                        // Blank tracking scripts are skipped, so only a non-empty script reaches
                        // the web view tracker.
                        button.trackingParams?.javascript
                            ?.takeIf { it.isNotEmpty() }
                            ?.let(analyticsUtils::trackInWebView)

                        // A logout button without a URL still tracks and dismisses the dialog; it
                        // just sends no URL to the host.
                        button.url?.let { onUrlItemClick?.invoke(it) }
                        (parentFragment as? DialogFragment)?.dismiss()
                    })
                }
            }
        )
    }

    /**
     * The drawable name is the icon string after the "prism_ic_" prefix, so an icon "home" looks
     * up "prism_ic_home"; a null or empty icon gives no drawable.
     */
    private fun loadIcon(menuItem: MenuItem): Drawable? =
        menuItem.icon?.takeIf { it.isNotEmpty() }
            ?.let { context?.getDrawable("prism_ic_$it") }

    /**
     * Shown through the child fragment manager, with the view model that create supplied.
     */
    private fun showDialog() {
        viewModel?.let {
            CountdownEditDialog.create(it, false).show(
                childFragmentManager.beginTransaction(),
                CountdownEditDialog::class.java.name
            )
        }
    }

    /**
     * Shown on the activity's fragment manager, so it is not nested in this fragment, and it is
     * passed the profile callbacks from create.
     */
    private fun showEditProfile() {
        activity?.let {
            viewModel?.let { vm ->
                AccessibilityDialog.newInstance(
                    vm.state,
                    2,
                    onEditProfileUpdated,
                    onUserProfileClosed,
                ).show(it.supportFragmentManager.beginTransaction(), AccessibilityDialog::class.java.name)
            }
        }
    }

    /**
     * Replaces this page in its parent container and adds it to the back stack, so back navigation
     * returns to the menu.
     */
    private fun showFeedback() {
        parentFragmentManager
            .beginTransaction()
            .replace(
                (view?.parent as View).id,
                FeedbackFragment.newInstance {
                    // Popping first brings the menu back, then the toast appears in this
                    // fragment's container if its view still exists.
                    parentFragmentManager.popBackStackImmediate()
                    _binding?.toastContainer?.run {
                        GPToast.show(
                            this,
                            GPToastType.Custom(
                                ColorResources.toastIcon,
                                ColorResources.toastBackground,
                                0
                            ),
                            getString(
                                StringResources.feedbackSent
                            )
                        )
                    }
                }
            )
            .addToBackStack(FeedbackFragment::class.java.name)
            .commit()
    }

    /**
     * Same container swap as the policy page, with enter and exit animations for both push and
     * pop.
     */
    private fun showTermsPage() {
        parentFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                AnimationResources.fragmentEnter,
                AnimationResources.fragmentExit,
                AnimationResources.fragmentEnter,
                AnimationResources.fragmentExit
            )
            .replace(
                (view?.parent as View).id,
                NotificationsSettingsFragment.newInstance(getString(StringResources.termsTitle))
            )
            .addToBackStack(NotificationsSettingsFragment::class.java.name)
            .commit()
    }

    private fun showPolicyPage() {
        parentFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                AnimationResources.fragmentEnter,
                AnimationResources.fragmentExit,
                AnimationResources.fragmentEnter,
                AnimationResources.fragmentExit
            )
            .replace(
                (view?.parent as View).id,
                UserSettingsFragment.newInstance(getString(StringResources.policyTitle), onDeactivateAccount)
            )
            .addToBackStack(UserSettingsFragment::class.java.name)
            .commit()
    }

    /**
     * When the view has no parent, nothing is added and the commit carries an empty transaction.
     */
    private fun openSubmenu(item: MenuItem) {
        val transaction = parentFragmentManager.beginTransaction()
        (view?.parent as? View)?.let { parent ->
            transaction
                .setCustomAnimations(
                    AnimationResources.fragmentEnter,
                    AnimationResources.fragmentExit,
                    AnimationResources.fragmentEnter,
                    AnimationResources.fragmentExit
                )
                .replace(
                    parent.id,
                    SubmenuFragment.create(item.title, item.submenu) {
                        // A URL chosen in the submenu takes the same path as one chosen here: it
                        // goes to the host, then the enclosing dialog closes.
                        onUrlItemClick?.invoke(it)
                        (parentFragment as? DialogFragment)?.dismiss()
                    }
                )
                .addToBackStack(SubmenuFragment::class.qualifiedName)
        }
        transaction.commit()
    }

    /**
     * The dialog is dismissed even when the URL is null, though buildSection only calls this with
     * a non-null URL.
     */
    private fun handleUrlClick(url: String?) {
        url?.let { onUrlItemClick?.invoke(url) }
        (parentFragment as? DialogFragment)?.dismiss()
    }

    /**
     * Returns a caption row followed by one icon row per child; a section with no children gives
     * only its caption.
     */
    private fun buildSection(section: MenuSection): MutableList<MenuRow> {
        // Read once when rows are built and captured by every click handler, so a flag change
        // takes effect only after the list is rebuilt.
        val isDateFeatureEnabled = flagSystemManager.isDateFeatureEnabled()
        return arrayListOf<MenuRow>(MenuRow.CaptionItem(section.title.orEmpty())).apply {
            addAll(
                section.children?.map { item ->
                    MenuRow.IconItem(
                        title = item.title.orEmpty(),
                        icon = loadIcon(item),
                        onClick = {
                            trackMenuItem(item)
                            when {
                                // A non-empty submenu wins over all other checks, so a FEEDBACK
                                // item that also has a submenu opens the submenu.
                                !item.submenu.isNullOrEmpty() -> openSubmenu(item)
                                item.type == MenuItem.Type.FEEDBACK -> showFeedback()
                                else -> {
                                    // Route by the path of the item's URL; some pages depend on the feature flag
                                    val itemUri = item.url?.let { Uri.parse(it)?.path }
                                    when {
                                        // Checks run in order and the first match wins. With the
                                        // flag on, the edit profile path opens the accessibility
                                        // dialog; with it off, the fourth check opens the
                                        // countdown dialog instead.
                                        itemUri != null && itemUri.match(getString(StringResources.editProfilePath)) && isDateFeatureEnabled -> showEditProfile()
                                        // With the flag off, the policy and terms paths match
                                        // nothing above, reach the final branch and are handed to
                                        // the host as plain URLs.
                                        itemUri != null && itemUri.match(getString(StringResources.policyPath)) && isDateFeatureEnabled -> showPolicyPage()
                                        itemUri != null && itemUri.match(getString(StringResources.termsPath)) && isDateFeatureEnabled -> showTermsPage()
                                        itemUri != null && itemUri.match(getString(StringResources.editProfilePath)) && !isDateFeatureEnabled -> showDialog()
                                        // Sharing does not depend on the flag; the message embeds
                                        // the server's web base URL joined with the share link
                                        // path.
                                        itemUri != null && itemUri.match(getString(StringResources.sharePath)) -> {
                                            shareContent(
                                                getString(StringResources.shareTitle),
                                                "text/plain",
                                                getString(
                                                    StringResources.shareMessage,
                                                    session.webBaseUrl() + getString(StringResources.shareLinkPath)
                                                ),
                                                getString(StringResources.shareTitle)
                                            )
                                        }

                                        else -> item.url?.let { handleUrlClick(it) }
                                    }
                                }
                            }
                        },
                        iconVisible = listOfNotNull(
                            if (isDateFeatureEnabled) StringResources.policyTitle else null,
                            if (isDateFeatureEnabled) StringResources.termsTitle else null,
                            StringResources.highlightedTitle,
                            StringResources.secondHighlightedTitle,
                            StringResources.thirdHighlightedTitle
                        ).map { getString(it) }.contains(item.title)
                    )
                }.orEmpty()
            )
        }
    }

    /**
     * Uses the same non-empty check as the logout button, so both tracking paths behave alike.
     */
    private fun trackMenuItem(item: MenuItem) {
        item.trackingParams?.javascript
            ?.takeIf { it.isNotEmpty() }
            ?.let(analyticsUtils::trackInWebView)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view is inflated without being attached, since the fragment manager adds it to the
        // container.
        _binding = FragmentMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Dropped before super so the fragment holds no view references once its view is gone.
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        (parentFragment as? BaseBottomSheetDialog)?.setTitle(getString(StringResources.menuTitle))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any failure in the safe call leaves the list empty; normally the binding exists here
        // because onCreateView has run.
        _binding?.let { setupList(it.list) }
    }

    companion object {
        /**
         * All arguments may be null; missing text becomes an empty string, and a missing menu
         * leaves only the avatar row.
         */
        fun create(
            userName: String?,
            avatarColor: Int?,
            avatarUrl: String?,
            menu: Menu?,
            onUrlItemClick: ((String) -> Unit)?,
            onEditProfileUpdated: ((Boolean) -> Unit)?,
            onDeactivateAccount: (() -> Unit)?,
            onUserProfileClosed: (() -> Unit)?,
            hscVm: HomeScreenViewModel?
        ): MenuFragment = MenuFragment()
            .apply {
                this.userName = userName
                this.avatarColor = avatarColor
                this.avatarUrl = avatarUrl
                this.menu = menu
                this.onUrlItemClick = onUrlItemClick
                this.onEditProfileUpdated = onEditProfileUpdated
                this.onDeactivateAccount = onDeactivateAccount
                this.onUserProfileClosed = onUserProfileClosed
                this.viewModel = hscVm
            }
    }
}
