/*
 * Shows pending guests as rows with a name, an email, and reject and confirm buttons, and reports
 * each decision by guest id. The adapter works directly on the mutable list it is given. setItems
 * replaces the contents and removeItem deletes one entry, each followed by a RecyclerView
 * notification. A tap tints the button and bounces it larger, and the matching callback runs once
 * the animation ends.
 */
package solvilia

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.animateScaleUp
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.PendingGuestItemBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.PendingGuest
import theme.GuestColors

/**
 * The list is kept by reference, so the caller and this adapter see the same changes.
 */
class SolviLiaAdapter(
    private val items: MutableList<PendingGuest>,
    private val onRejectClicked: (Int) -> Unit,
    private val onConfirmClicked: (Int) -> Unit
) : RecyclerView.Adapter<SolviLiaAdapter.PendingGuestViewHolder>() {

    override fun onBindViewHolder(holder: PendingGuestViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PendingGuestViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return PendingGuestViewHolder(PendingGuestItemBinding.inflate(layoutInflater, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun getItems(): MutableList<PendingGuest> = items

    fun setItems(items: List<PendingGuest>) {
        with(this.items) {
            this.clear()
            this.addAll(items)
        }
        // The contents are replaced wholesale, so every row is rebound rather than animated.
        notifyDataSetChanged()
    }

    /**
     * The id must be present: indexOfFirst gives -1 when it is missing, and removeAt(-1) throws.
     * With duplicate ids, only the first match is removed.
     */
    fun removeItem(id: Int) {
        val position = items.indexOfFirst { it.id == id }
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    inner class PendingGuestViewHolder(private val viewBinding: PendingGuestItemBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {

        fun bind(item: PendingGuest) {
            // Shared by both buttons: only the first tap animates and notifies
            var animate = false
            viewBinding.guestName.text = item.fullName
            viewBinding.guestEmail.text = item.email
            with(viewBinding.rejectButton) {
                // Rows are recycled, so each bind resets any tint and scale left by an earlier
                // tap.
                animateImageDefault(this)
                setSafeOnClickListener {
                    if (!animate) animateImage(
                        this,
                        colorRes = GuestColors.reject,
                        id = item.id,
                        listener = onRejectClicked
                    )
                    // This is set on every tap, so after the first tap both buttons ignore clicks
                    // until the row is bound again.
                    animate = true
                }
            }
            with(viewBinding.confirmButton) {
                animateImageDefault(this)
                setSafeOnClickListener {
                    if (!animate) animateImage(
                        this,
                        colorRes = GuestColors.confirm,
                        id = item.id,
                        listener = onConfirmClicked
                    )
                    animate = true
                }
            }
        }

        /**
         * Zero duration and a null listener give an instant reset to scale 1 with the idle tint
         * and no callback, so id 0 is never delivered.
         */
        fun animateImageDefault(view: ImageView) {
            animateImage(
                view = view,
                scale = 1f,
                colorRes = GuestColors.idle,
                duration = 0L,
                id = 0,
                listener = null
            )
        }

        /**
         * For example, a confirm tap with the defaults bounces the icon to 1.2 over 500 ms, then
         * calls onConfirmClicked(item.id).
         */
        fun animateImage(
            view: ImageView,
            scale: Float = 1.2f,
            @ColorRes colorRes: Int,
            duration: Long = 500L,
            id: Int,
            listener: ((Int) -> Unit)?
        ) {
            with(view.context) {
                // SRC_IN paints the colour over the icon's shape, replacing its own colours. It is
                // applied at once, before the scaling starts.
                view.setColorFilter(color(colorRes), PorterDuff.Mode.SRC_IN)
            }
            view
                .animateScaleUp(
                    scale,
                    duration,
                    BounceInterpolator()
                ).addListener(
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            listener?.let {
                                it(id)
                            }
                        }
                    }
                )
        }

    }
}
