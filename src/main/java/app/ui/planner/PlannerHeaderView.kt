/*
 * Drives a skeleton-backed header card that shows a community's posts in a RecyclerView, along
 * with a create-post card and a button. The init block attaches one adapter and wires the
 * create-post click. That click reads createPostAction when it fires, so
 * setCreatePostClickListener can be called at any time afterwards. bindSummary maps a
 * CommunityEntity onto the individual setters. setState first lets the base class handle the
 * state, then moves a spacing value between the header's bottom margin and the content's top
 * padding depending on whether the state is Idle.
 */
package app.ui.planner

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.core.view.updateMargins
import androidx.core.view.updatePadding
import app.resources2.Dimens
import app.resources2.StringResources
import app.ui.launcher.UiState
import app.ui.skeleton.SkeletonViewHolder
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import community.CommunityAdapter
import homescreen.community.entity.CommunityEntity
import homescreen.community.entity.PostsEntity
import homescreen.community.entity.UserEntity2
import ui.home.binding.ButtonListBinding

class PlannerHeaderView(
    val binding: ButtonListBinding,
) : SkeletonViewHolder(
    view = binding.root,
    contentWrapper = binding.content,
    progressSize = binding.root.resources.getDimensionPixelOffset(Dimens.spacing_m),
) {

    /**
     * A single adapter lasts for the holder's lifetime, and setItems refreshes its data in place.
     */
    private val adapter = CommunityAdapter()
    private var items: List<PostsEntity> = emptyList()
    var createPostAction: (() -> Unit)? = null
        private set

    init {
        with(binding.recyclerView) {
            adapter = this@PlannerHeaderView.adapter
        }

        // Invoking the property at click time means a listener set after init still takes effect.
        // While it is null, clicks do nothing.
        binding.createPostCard.createPost.setSafeOnClickListener { createPostAction?.invoke() }
        setTitle(binding.root.context.getString(StringResources.planner_quotes_header_title))
    }

    fun setAvatar(value: UserEntity2?) {
        with(binding.createPostCard.avatar) {
            // The letter is the first character of the user's name. A null or empty name gives a
            // null letter.
            letter = value?.name?.takeIf { it.isNotEmpty() }?.first()?.toString()
            // Color.parseColor accepts strings such as "#RRGGBB" and throws
            // IllegalArgumentException on a string it cannot parse. A null colorHex gives a null
            // color.
            color = value?.avatar?.colorHex?.let { ColorStateList.valueOf(Color.parseColor(it)) }
            setImageUrl(value?.avatar?.urlPhoto)
        }
    }

    fun setTitle5(value: String?) {
        with(binding.button) {
            setText(value)
        }
    }

    fun setSubtitle(value: String?) {
        binding.createPostCard.createPost.text = value
    }

    fun setItems(value: List<PostsEntity>) {
        with(binding.recyclerView) {
            // An empty list hides the RecyclerView entirely. Scrolling to position 0 makes a
            // rebound list start from its first post.
            visibleOrGone(value.isNotEmpty())
            scrollToPosition(0)
            addSpaceBetweenItems(
                context.resources.getDimensionPixelSize(Dimens.spacing_s),
            )
        }

        adapter.updateItems(value)
        // notifyDataSetChanged redraws every row, whatever actually changed in the new list.
        adapter.notifyDataSetChanged()
        items = value
    }

    fun setDescription(value: String?) {
        with(binding.description) {
            setText(value)
        }
    }

    fun setItemClickListener(value: ((String) -> Unit)?) {
        adapter.setOnItemClick(value)
    }

    fun setOnClick2(value: (() -> Unit)?) {
        with(binding.button) {
            setOnClick(value)
        }
    }

    fun setFooter(value: String?) {
        binding.createPostCard.footer.text = value
    }

    fun setCreatePostClickListener(value: (() -> Unit)?) {
        createPostAction = value
    }

    override fun setState(value: UiState) {
        super.setState(value)

        // Compares against the Idle object, so any other state counts as not idle.
        val isIdle = value == UiState.Idle

        // The same spacing_s value goes to exactly one place: the header margin when not idle, or
        // the content padding when idle.
        val plannerTimelineMargin = binding.root.resources.getDimensionPixelOffset(Dimens.spacing_s)

        // While idle the spacing moves from below the header to the top of the content.
        binding.header.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            updateMargins(bottom = if (isIdle) 0 else plannerTimelineMargin)
        }

        binding.content.updatePadding(
            top = if (isIdle) plannerTimelineMargin else 0,
        )
    }

    /**
     * Because the extension is declared inside the holder, it can only be called with the holder
     * in scope. Null posts bind as an empty list, which hides the list. The community button's
     * title goes to the button, and newPostTitle becomes the create-post label.
     */
    fun CommunityEntity.bindSummary() {
        setTitle(title)
        setItems(posts.orEmpty())
        setFooter(subtitle)
        setDescription(lastPostsTitle)
        setTitle5(communityButton?.title)
        setSubtitle(newPostTitle)
        setAvatar(user)
    }
}
