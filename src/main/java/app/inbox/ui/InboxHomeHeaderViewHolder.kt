/*
 * Drives the inbox header, which holds a category filter bar and a message header with a
 * new-message button and an action control. Everything is wired once in init: the tabs are filled,
 * then the count, conversations and flag streams of the shared InboxState are subscribed so later
 * emissions update these same views. Folder id 1 is treated as the inbox. Only there are the tabs
 * shown and the action allowed to be visible. A true flag disables the action and the tabs, and
 * updateActionState passes the flag to disableForAccessibility on the whole header.
 */
package app.inbox.ui

import androidx.recyclerview.widget.RecyclerView
import app.inbox.databinding.InboxHomeHeaderBinding
import inbox2.InboxState
import app.resources.R
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.design_system.views.gpfilterbar.GPFilterBarChipView
import com.bravatec.android.lib.design_system.views.gpfilterbar.GPFilterBarView
import com.bravatec.android.lib.design_system.views.gpfilterbar.adapter.GPFilterBarItem
import net.wellavik.planner.features.inbox.presentation.views.InboxMessageHeaderView

class InboxHomeHeaderViewHolder(
    private val inboxHomeHeader: InboxState,
    private val onNewMessageClick: (() -> Unit),
    private val viewBinding: InboxHomeHeaderBinding
) : RecyclerView.ViewHolder(viewBinding.root) {

    init {
        with(viewBinding) {
            // The tabs are filled before the subscriptions below, which look up chips by position.
            setupCategoryTabs(categoryTabs)

            messageHeader.apply {
                inboxHomeHeader.countState.subscribe {
                    setNumMessages(it)
                }
                // Sets the starting action state from the current values. Flag updates in this
                // class only switch between ENABLED and DISABLED and never leave or enter HIDDEN.
                updateActionState()
                setOnNewMessageClick { onNewMessageClick() }
            }

            inboxHomeHeader.conversationsState.subscribe { uiModel ->
                if (uiModel != null && uiModel.handleEvent) {
                    // Emissions that are null or whose handleEvent is false are ignored entirely.
                    val isFolderInbox = uiModel.folder.id == 1

                    categoryTabs.visibleOrGone(isFolderInbox && inboxHomeHeader.folders.isNotEmpty())

                    if (isFolderInbox) {
                        // Every chip is cleared first, then one is checked. Chips that
                        // findViewByPosition does not return are skipped by the safe cast.
                        repeat(inboxHomeHeader.folders.size) { index ->
                            (categoryTabs.layoutManager?.findViewByPosition(index) as? GPFilterBarChipView)?.checked = false
                        }

                        // An unknown category falls back to the first tab. With folder ids [5, 7]
                        // and categoryId 9, indexOfFirst gives -1, which maps to 0.
                        val indexToCheck = inboxHomeHeader.folders.indexOfFirst { it.id == uiModel.categoryId }.takeIf { it >= 0 } ?: 0

                        (categoryTabs.layoutManager?.findViewByPosition(indexToCheck) as? GPFilterBarChipView)?.let {
                            it.checked = true
                            categoryTabs.scrollToPosition(indexToCheck)
                        }
                    }
                }
            }

            inboxHomeHeader.flagState.subscribe {
                messageHeader.apply {
                    if (actionState != InboxMessageHeaderView.ActionState.HIDDEN) {
                        actionState = if (it) {
                            InboxMessageHeaderView.ActionState.DISABLED
                        } else {
                            InboxMessageHeaderView.ActionState.ENABLED
                        }
                    }
                }

                with(viewBinding.categoryTabs) {
                    // Disables the bar itself and each child at indices up to the folder count. A
                    // missing child is skipped by the safe call.
                    isEnabled = !it
                    if (inboxHomeHeader.folders.isNotEmpty()) {
                        repeat(inboxHomeHeader.folders.size) { index ->
                            getChildAt(index)?.isEnabled = !it
                        }
                    }
                }
            }
        }
    }

    private fun setupCategoryTabs(categoryTabs: GPFilterBarView) {
        // The starting visibility follows the same rule as the conversations observer: shown only
        // for folder id 1 with at least one folder.
        categoryTabs.visibleOrGone((inboxHomeHeader.conversationsState.value?.folder?.id == 1) && inboxHomeHeader.folders.isNotEmpty())

        val categories = mutableListOf<GPFilterBarItem>()

        inboxHomeHeader.folders.forEach { category ->
            categories.add(GPFilterBarItem(category.id, category.title, inboxHomeHeader.category?.id == category.id))
        }

        categoryTabs.replace(categories)

        // A click is mapped back to a folder by id, then scrolled to and passed to selectCategory.
        // Clicks with unmatched ids are ignored.
        categoryTabs.onItemSelected = { clickedItem ->
            inboxHomeHeader.folders.find { category ->
                category.id == clickedItem.id
            }?.let {
                val index = inboxHomeHeader.folders.indexOf(it)
                categoryTabs.scrollToPosition(index)
                inboxHomeHeader.selectCategory(it)
            }
        }
        categoryTabs.itemAccessibilityPrefix = categoryTabs.resources.getString(R.string.inbox_category_tab_prefix)
        // Posted to the view's message queue, so the scroll runs after this setup has finished.
        categoryTabs.post {
            scrollToSelectedCategory(categoryTabs)
        }
    }

    private fun scrollToSelectedCategory(categoryTabs: GPFilterBarView) {
        val selectedCategory = inboxHomeHeader.category
        val index = inboxHomeHeader.folders.indexOfFirst {
            it.id == selectedCategory?.id
        }

        // Nothing scrolls when there is no selected category or its id is not among the folders.
        if (index >= 0) {
            categoryTabs.scrollToPosition(index)
        }
    }

    fun updateActionState() {
        with(viewBinding.messageHeader) {
            val folder = inboxHomeHeader.conversationsState.value?.folder
            val inboxCategory = inboxHomeHeader.category
            val isActionEnabled = inboxHomeHeader.flagState.value == true

            // Example: with unread messages in folder 1, category id 3 and the flag false, the
            // state is ENABLED, and the same with the flag true gives DISABLED. Any other or null
            // category, no unread messages, or another folder gives HIDDEN.
            actionState = when {
                !inboxHomeHeader.hasUnread() || folder?.id != 1 -> InboxMessageHeaderView.ActionState.HIDDEN
                inboxCategory?.id == 0 || inboxCategory?.id == 3 -> when {
                    isActionEnabled -> InboxMessageHeaderView.ActionState.DISABLED
                    else -> InboxMessageHeaderView.ActionState.ENABLED
                }
                else -> InboxMessageHeaderView.ActionState.HIDDEN
            }
        }
        // A null flag is passed as false.
        viewBinding.root.disableForAccessibility(inboxHomeHeader.flagState.value ?: false)
    }
}
