/*
 * Shows a post-signup layer built from a PostSignupStrings object passed in the launching intent:
 * a title, an optional subtitle and a vertical list of three link items. onCreate reads the
 * extras, turns the strings into a PostSignupLayer with fixed tracking events, then binds the
 * views. Closing through the close button or the back press sends the close tracking script
 * through AnalyticsUtils. Tapping an item sends that item's tracking script, returns its URL as a
 * RESULT_OK result under "itemUrl", and finishes. Every bind method reads postSignupContent, so it
 * must be set before bindViews runs.
 */
package net.wellavik.launcher.presentation.screens.main.postsignup

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.itemlist.ItemListAdapter
import base.HostActivity
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.ActivityPostSignupBinding
import org.koin.android.ext.android.inject
import postsignup.PostSignupItem
import postsignup.PostSignupLayer
import postsignup.PostSignupStrings
import resources.AppDrawables

class PostSignupActivity : HostActivity() {

	// region Members

	override fun onBackPressed() {
		// The close is tracked before the default back handling runs, the same way the close
		// button tracks it.
		trackCloseClick()
		super.onBackPressed()
	}

	private lateinit var viewBinding: ActivityPostSignupBinding
	private var isRetina: Boolean = false

	/**
	 * Stays null when the intent has no extras or no PostSignupStrings under "postSignupConfig".
	 * The title is then null, the subtitle and list are gone, and close tracking sends nothing.
	 */
	private var postSignupContent: PostSignupLayer? = null

	/**
	 * Resolved through Koin only when analyticsUtils is first read, which is at the first tracking
	 * call.
	 */
	private val analyticsUtilsLazy: Lazy<AnalyticsUtils> = inject<AnalyticsUtils>()

	private val analyticsUtils: AnalyticsUtils
		get() = analyticsUtilsLazy.value

	// endregion

	// region Lifecycle

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		viewBinding = ActivityPostSignupBinding.inflate(layoutInflater)
		setContentView(viewBinding.root)

		intent.extras?.let { extras ->
			isRetina = extras.getBoolean("isRetina")
			// The safe cast gives null for a missing or differently typed extra instead of
			// throwing.
			postSignupContent = (extras.getSerializable("postSignupConfig") as? PostSignupStrings)
				?.toPostSignupContent()
		}

		// This runs after the extras are read because the bind methods read postSignupContent.
		viewBinding.bindViews()
	}

	// endregion

	// region Function

	private fun PostSignupStrings.toPostSignupContent(): PostSignupLayer {
		// Item order here sets the list order: vendors, website, invitations. The tracking labels
		// are fixed and do not depend on the strings.
		return PostSignupLayer(
			title = layerTitle,
			subtitle = layerSubtitle,
			action = layerAction,
			closeTracking = PostSignupLayer.TrackingEvent(
				category = "PlanningToolsAuthed",
				action = "a-click",
				label = "d-mobile_app+s-user_onboarding+o-step1+i-close+native",
			),
			items = listOf(
				PostSignupLayer.LayerItem(
					title = itemVendorsTitle,
					subtitle = itemVendorsSubtitle,
					url = itemVendorsAction,
					image = AppDrawables.ic_vendors,
					clickTracking = PostSignupLayer.TrackingEvent(
						category = "PlanningToolsAuthed",
						action = "a-click",
						label = "d-mobile_app+s-user_onboarding+o-step1+dt-vendors+native",
					),
				),
				PostSignupLayer.LayerItem(
					title = itemWebsiteTitle,
					subtitle = itemWebsiteSubtitle,
					url = itemWebsiteAction,
					image = AppDrawables.ic_website,
					clickTracking = PostSignupLayer.TrackingEvent(
						category = "PlanningToolsAuthed",
						action = "a-click",
						label = "d-mobile_app+s-user_onboarding+o-step1+dt-wws+native",
					),
				),
				PostSignupLayer.LayerItem(
					title = itemInvitationsTitle,
					subtitle = itemInvitationsSubtitle,
					url = itemInvitationsAction,
					image = AppDrawables.ic_wedding_paper,
					clickTracking = PostSignupLayer.TrackingEvent(
						category = "PlanningToolsAuthed",
						action = "a-click",
						label = "d-mobile_app+s-user_onboarding+o-step1+dt-wedding_paper+native",
					),
				),
			),
		)
	}

	private fun ActivityPostSignupBinding.bindViews() {
		closeLayer.bindCloseButton()
		layerTitle.text = postSignupContent?.title
		layerSubtitle.bindSubtitle()
		linksList.bindLinksList()
	}

	private fun TextView.bindSubtitle() {
		// A null or empty subtitle hides the view with gone, so it takes no space in the layout.
		postSignupContent?.subtitle?.takeIf { it.isNotEmpty() }?.let {
			visible()
			text = postSignupContent?.subtitle
		} ?: run { gone() }
	}

	private fun ImageView.bindCloseButton() {
		setSafeOnClickListener {
			trackCloseClick()
			finish()
		}
	}

	private fun RecyclerView.bindLinksList() {
		// The list is shown only when items is non-empty. Because toPostSignupContent always
		// builds three items, it is visible whenever the content was parsed.
		postSignupContent?.items?.takeIf { it.isNotEmpty() }?.let {
			visible()
			setHasFixedSize(true)
			layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
			adapter = ItemListAdapter(
				itemList = it.map { item ->
					PostSignupItem(
						title = item.title,
						subtitle = item.subtitle,
						url = item.url,
						image = item.image,
						clickTracking = item.clickTracking,
					)
				},
				onItemClick = { itemUrl, clickTracking ->
					clickTracking?.toGaScript()?.let { analyticsUtils.trackInWebView(it) }

					Intent().apply { putExtra("itemUrl", itemUrl) }
						.let { setResult(RESULT_OK, it) }

					finish()
				},
			)
		} ?: run { gone() }
	}

	private fun trackCloseClick() {
		// Each step is null-safe, so missing content or tracking sends nothing.
		postSignupContent?.closeTracking?.toGaScript()?.let {
			analyticsUtils.trackInWebView(it)
		}
	}

	// endregion

}
