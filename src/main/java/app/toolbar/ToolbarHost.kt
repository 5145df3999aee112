package app.toolbar

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import androidx.core.graphics.drawable.toBitmap
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.toPx
import androidx.appcompat.content.res.AppCompatResources
import resources.DefaultResources
import resources.DimenRes
import resources.StringResources
import androidx.core.view.children

/**
 * Contract for components that want to host a collapsing Toolbar inside an AppBarLayout.
 * Implemented by hosts such as ToolbarDialogFragment.
 */
interface ToolbarHost {

    /**
     * Configures the given MaterialToolbar and optional CollapsingToolbarLayout with the provided
     * options (title, navigation behavior, and click handlers).
     *
     * @param toolbar The MaterialToolbar to configure.
     * @param title Optional title to set initially.
     * @param onBackClick Optional callback invoked when back is pressed.
     * @param backContentDescription Optional content description for the navigation icon.
     * @param onClick Optional callback invoked when the toolbar is clicked.
     * @param showBackButton If true, shows a Back button; otherwise leaves the navigation icon untouched.
     * @param showXAsBackButton If true, renders a "close" icon instead of the default arrow.
     */
    @SuppressLint("RestrictedApi")
    fun setupToolbar(
        toolbar: MaterialToolbar,
        title: String? = null,
        onBackClick: (() -> Unit)? = null,
        backContentDescription: Int? = null,
        onClick: (() -> Unit)? = null,
        showBackButton: Boolean = true,
        showXAsBackButton: Boolean = false,
    ) = ToolbarHelper.setupToolbar(
        this, toolbar, title, onBackClick, backContentDescription, onClick, showBackButton, showXAsBackButton
    )

    /**
     * Whether the AppBar should be expanded when it is updated (toolbar click, height refresh).
     */
    fun shouldExpandAppBar(): Boolean

    /**
     * Recalculates and applies the AppBar height based on collapsed/expanded heights and the number
     * of title lines. Call when the toolbar title changes.
     */
    @SuppressLint("RestrictedApi")
    fun refreshAppBarHeight() = ToolbarHelper.postAppBarHeightUpdate(this)

    /**
     * Sets the given title on the MaterialToolbar and CollapsingToolbarLayout (if present).
     *
     * @param title The title string to apply; ignored if null.
     */
    @SuppressLint("RestrictedApi")
    fun setToolbarTitle(title: String?) = ToolbarHelper.setTitle(this, title)

    /**
     * Provides the AppBarLayout hosting the toolbar.
     *
     * @return The AppBarLayout or null if it has not been inflated yet.
     */
    fun getAppBarLayout(): AppBarLayout?

    /**
     * Default values used by the toolbar configuration helpers.
     */
    companion object Defaults {
        /** Size in pixels of the scaled close navigation icon. */
        val defaultPadding: Int = 16.toPx()
    }

    /**
     * Helper utilities to configure and tune the MaterialToolbar and CollapsingToolbarLayout used by
     * ToolbarHost implementations.
     */
    object ToolbarHelper {

        /**
         * Applies a title to the toolbar and to the collapsing container, then refreshes the AppBar
         * height if the AppBar should be expanded.
         *
         * @param host The host exposing the AppBarLayout.
         * @param title Optional title to set; no-op if null.
         */
        @SuppressLint("RestrictedApi")
        fun setTitle(host: ToolbarHost, title: String?) {
            // A null title is ignored, but an empty string is still applied.
            if (title != null) {
                findToolbar(host)?.let { toolbar ->
                    toolbar.title = title
                    findCollapsingToolbar(host)?.title = title
                    // The height is recomputed only when the host wants the AppBar expanded;
                    // otherwise it keeps its last computed value.
                    if (host.shouldExpandAppBar()) {
                        host.refreshAppBarHeight()
                    }
                }
            }
        }

        /**
         * Returns the collapsed toolbar height from the dimension resources.
         *
         * @param host The host providing access to layout objects.
         * @param resources Android resources used to resolve dimensions.
         * @return The collapsed height in pixels.
         */
        fun getCollapsedHeight(
            host: ToolbarHost,
            resources: Resources,
        ): Int = resources.getDimensionPixelSize(DimenRes.toolbarCollapsedHeight)

        /**
         * Returns the extra height added for each additional title line.
         *
         * @param host The host providing access to layout objects.
         * @param resources Android resources used to resolve dimensions.
         * @return The height of one title line in pixels.
         */
        fun getExpandedHeight(
            host: ToolbarHost,
            resources: Resources,
        ): Int = resources.getDimensionPixelSize(DimenRes.toolbarTitleLineHeight)

        /**
         * Finds the CollapsingToolbarLayout child by tag within the provided host AppBarLayout.
         *
         * @param host The host exposing the AppBarLayout.
         * @return The CollapsingToolbarLayout, if present.
         */
        fun findCollapsingToolbar(host: ToolbarHost): CollapsingToolbarLayout? {
            // The layout must tag this view exactly "collapsingToolbar". This returns null when
            // the tag is absent or the AppBar is not available.
            return host.getAppBarLayout()?.findViewWithTag("collapsingToolbar")
        }

        /**
         * Creates the close navigation icon as a BitmapDrawable.
         *
         * @param host The host (unused here but kept for parity with other helpers).
         * @param anchorView The view defining the context/resources used to load the drawable.
         * @return A BitmapDrawable scaled to defaultPadding x defaultPadding, or null if not available.
         */
        fun createNavigationIcon(
            host: ToolbarHost,
            anchorView: View
        ): BitmapDrawable? {
            // A null drawable makes this return null, and the caller then uses the back icon
            // instead.
            val drawable = AppCompatResources.getDrawable(anchorView.context, DefaultResources.closeIcon)
            return drawable?.let {
                // The close icon is rendered at its intrinsic size, then scaled to a square of
                // Defaults.defaultPadding pixels on each side.
                val bitmap = Bitmap.createScaledBitmap(
                    it.toBitmap(it.intrinsicWidth, it.intrinsicHeight),
                    Defaults.defaultPadding,
                    Defaults.defaultPadding,
                    true,
                )
                BitmapDrawable(anchorView.resources, bitmap)
            }
        }

        /**
         * Finds the MaterialToolbar child by tag within the provided host AppBarLayout.
         *
         * @param host The host exposing the AppBarLayout.
         * @return The MaterialToolbar, if present.
         */
        fun findToolbar(host: ToolbarHost): MaterialToolbar? {
            // The layout must tag this view exactly "toolbar". Every title and height operation is
            // a no-op when it is not found.
            return host.getAppBarLayout()?.findViewWithTag("toolbar")
        }

        /**
         * Finds the first TextView instance within the given MaterialToolbar, used to read the
         * current title text.
         *
         * @param host The host (unused here but kept for parity with other helpers).
         * @param toolbar The MaterialToolbar to inspect.
         * @return The TextView instance representing the toolbar's title, or null if not found.
         */
        fun findTitleView(
            host: ToolbarHost,
            toolbar: MaterialToolbar
        ): TextView? {
            // The first TextView child is taken as the title, so this returns null when the
            // toolbar holds no TextView.
            return toolbar.children.firstOrNull { it is TextView } as? TextView
        }

        /**
         * Applies navigation icon and click behavior to the toolbar.
         *
         * @param host The host (unused here but kept for parity with other helpers).
         * @param toolbar The toolbar to update.
         * @param showBackButton Whether to show the back button.
         * @param showXAsBackButton Whether to show the "close" icon variant.
         * @param onBackClick Optional callback for the navigation button.
         * @param backContentDescription Optional content description resource id.
         */
        fun applyNavigationIcon(
            host: ToolbarHost,
            toolbar: MaterialToolbar,
            showBackButton: Boolean,
            showXAsBackButton: Boolean,
            onBackClick: (() -> Unit)?,
            backContentDescription: Int?,
        ) {
            if (showBackButton) {
                if (showXAsBackButton.not()) {
                    toolbar.setNavigationIcon(DefaultResources.backIcon)
                } else {
                    // Any failure while loading or scaling the close icon falls back to the back
                    // arrow, just as a null drawable does.
                    try {
                        createNavigationIcon(host, toolbar)?.let {
                            toolbar.setNavigationIcon(it)
                        } ?: toolbar.setNavigationIcon(DefaultResources.backIcon)
                    } catch (e: Throwable) {
                        toolbar.setNavigationIcon(DefaultResources.backIcon)
                    }
                }
                // The click listener and content description are set only when showBackButton is
                // true. Otherwise the navigation icon, listener and description are left
                // untouched.
                toolbar.setNavigationOnClickListener { invokeNavigationClick(onBackClick, it) }
                // Falls back to the default "navigate back" description when no resource id is
                // given.
                toolbar.setNavigationContentDescription(backContentDescription ?: StringResources.navigateBackDescription)
            }
        }

        /**
         * Invokes the navigation click callback, if provided.
         *
         * @param onBackClick Optional callback.
         * @param view The clicked view (unused).
         */
        fun invokeNavigationClick(
            onBackClick: (() -> Unit)?,
            @Suppress("UNUSED_PARAMETER")
            view: View,
        ) {
            // With no callback, tapping the navigation button does nothing.
            onBackClick?.invoke()
        }

        /**
         * Configures the MaterialToolbar and CollapsingToolbarLayout (if present).
         * Sets up title, navigation icon, content description, and click behavior that updates the
         * AppBar expansion.
         *
         * @param host The host exposing access to AppBarLayout and state.
         * @param toolbar The toolbar to configure.
         * @param title Optional title to set initially.
         * @param onBackClick Optional callback for navigation button.
         * @param backContentDescription Optional resource id of the back button content description.
         * @param onClick Optional callback invoked on toolbar click (before the AppBar expansion update).
         * @param showBackButton Whether to show the back navigation button.
         * @param showXAsBackButton Whether to show a "close" icon instead of default up arrow.
         */
        @SuppressLint("RestrictedApi")
        fun setupToolbar(
            host: ToolbarHost,
            toolbar: MaterialToolbar,
            title: String?,
            onBackClick: (() -> Unit)?,
            backContentDescription: Int?,
            onClick: (() -> Unit)?,
            showBackButton: Boolean,
            showXAsBackButton: Boolean,
        ) {
            findCollapsingToolbar(host)?.apply {
                // Caps the title at 3 lines, which bounds the AppBar at collapsedHeight + 2 line
                // heights.
                maxLines = 3
            }

            applyNavigationIcon(
                host = host,
                toolbar = toolbar,
                showBackButton = showBackButton,
                showXAsBackButton = showXAsBackButton,
                onBackClick = onBackClick,
                backContentDescription = backContentDescription
            )

            // The listener is installed only when onClick is given, so any existing toolbar click
            // listener is otherwise left in place. The caller's callback runs first, then the
            // AppBar expansion is reapplied.
            onClick?.let { click -> toolbar.setSafeOnClickListener {
                click.invoke()
                host.getAppBarLayout()?.setExpanded(host.shouldExpandAppBar())
            } }

            if (title != null) {
                // The title goes through the host rather than the helper, so host overrides apply.
                // It is set last, after maxLines, so any height refresh measures with the final
                // line cap.
                host.setToolbarTitle(title)
            }
        }

        /**
         * Posts the AppBar height calculation so it runs later on the toolbar's UI thread.
         *
         * @param host The host owning the AppBarLayout and toolbar.
         */
        @SuppressLint("RestrictedApi")
        fun postAppBarHeightUpdate(host: ToolbarHost) {
            // Posting defers the measurement to a later UI-thread turn, so the line count reflects
            // a title set just before rather than the previous layout.
            findToolbar(host)?.post {
                updateAppBarHeight(host)
            }
        }

        /**
         * Calculates and applies the AppBarLayout height depending on the number of title lines.
         *
         * @param host The host exposing the AppBarLayout and toolbar.
         */
        fun updateAppBarHeight(host: ToolbarHost) {
            findToolbar(host)?.let { toolbar ->
                val titleView = findTitleView(host, toolbar)
                val toolbarTitle = titleView?.text?.toString().orEmpty()

                // The collapsing layout's own line count is preferred, and it is capped by the
                // maxLines set in setupToolbar. Without that layout, this falls back to one line
                // if the title text is non-empty, otherwise zero.
                val lines = findCollapsingToolbar(host)?.run {
                    this.lineCount
                } ?: if (toolbarTitle.isNotEmpty()) 1 else 0
                val resources = toolbar.resources
                val collapsedHeight = getCollapsedHeight(host, resources)
                val lineExpandedHeight = getExpandedHeight(host, resources)
                // Only lines beyond the first add height. With 3 lines this gives collapsedHeight
                // + 2 × lineExpandedHeight, and with 1 line it gives collapsedHeight alone.
                val expandedHeight = lineExpandedHeight * (lines - 1).coerceAtLeast(0)
                host.getAppBarLayout()?.let { appBarLayout ->
                    appBarLayout.layoutParams?.apply {
                        height = collapsedHeight + expandedHeight
                    }
                    appBarLayout.setExpanded(host.shouldExpandAppBar())
                }
            }
        }
    }
}
