/*
 * Renders a countdown screen row from LiveData: day, hour, minute and second strings with plural
 * labels, a married label, a background image and login-dependent action buttons. Every observer
 * in init is registered against the item view's context, which must be a LifecycleOwner.
 * bindButtons keeps one login observer and swaps it whenever the background URL emits, so button
 * visibility follows the current URL. The three-dots button toggles the new-photo and share
 * buttons, with actionsVisible holding that toggle state.
 */
package app.countdown

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ColorResources
import app.resources2.DrawableRes
import app.resources2.QuantityResources
import app.resources2.StringResources
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.setTintColor
import com.bravatec.android.lib.android.extensions.visibleOrGone
import ui.home.binding.ActionsBinding
import databinding.CountdownBinding
import ui.home.binding.ScreenBinding

class CountdownViewHolder(
    isUserLogged: LiveData<Boolean>,
    isNotMarried: LiveData<Boolean>,
    daysLiveData: LiveData<String>,
    hoursLiveData: LiveData<String>,
    minutesLiveData: LiveData<String>,
    secondsLiveData: LiveData<String>,
    backgroundImageUrl: LiveData<String?>,
    viewBinding: ScreenBinding,
    onCameraAction: (() -> Unit)?,
    onShareAction: (() -> Unit)?,
) :
    RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * True while the new-photo and share buttons are shown; flipped by the three-dots click and
     * reset to false each time the login observer runs while logged in.
     */
    private var actionsVisible = false

    /**
     * The observer currently registered on isUserLogged, kept so bindButtons can remove it before
     * registering a replacement.
     */
    private var loginObserver: Observer<Boolean>? = null

    init {
        val actions = viewBinding.actionsView
        // The cast throws if the context is not a LifecycleOwner, and all observers live as long
        // as that owner rather than this holder.
        val lifecycleOwner = itemView.context as LifecycleOwner
        // At this point backgroundImageUrl.value may still be unset, so the URL observer below
        // binds again once a value arrives.
        bindButtons(actions, isUserLogged, lifecycleOwner, backgroundImageUrl, onCameraAction, onShareAction)

        val countdown = viewBinding.countdown
        isNotMarried.observe(lifecycleOwner) { isNotMarriedValue ->
            countdown.married.visibleOrGone(isNotMarriedValue.not())
        }
        daysLiveData.observe(lifecycleOwner) { days ->
            countdown.setCountAndLabel(countdown.daysValue, countdown.daysCopy, days, QuantityResources.days)
        }
        hoursLiveData.observe(lifecycleOwner) { hours ->
            countdown.setCountAndLabel(countdown.hoursValue, countdown.hoursCopy, hours, QuantityResources.hours)
        }
        minutesLiveData.observe(lifecycleOwner) { minutes ->
            countdown.setCountAndLabel(countdown.minutesValue, countdown.minutesCopy, minutes, QuantityResources.minutes)
        }
        secondsLiveData.observe(lifecycleOwner) { seconds ->
            countdown.setCountAndLabel(countdown.secondsValue, countdown.secondsCopy, seconds, QuantityResources.seconds)
        }

        backgroundImageUrl.observe(lifecycleOwner) {
            viewBinding.backgroundImage.run {
                // A null or empty URL, or a failed load, leaves the placeholder drawable showing.
                it?.takeIf { it.isNotEmpty() }?.let { url ->
                    val allowThumbnail = true
                    loadUrl(url, allowThumbnail, onLoadFailed = {
                        setImageResource(DrawableRes.at_placeholder)
                    })
                } ?: setImageResource(DrawableRes.at_placeholder)
            }
            // Re-registering makes LiveData deliver the current login value to the new observer,
            // so camera and three-dots visibility are recomputed against the new URL.
            bindButtons(viewBinding.actionsView, isUserLogged, lifecycleOwner, backgroundImageUrl, onCameraAction, onShareAction)
        }
    }

    private fun bindButtons(
        actions: ActionsBinding,
        isUserLogged: LiveData<Boolean>,
        lifecycleOwner: LifecycleOwner,
        backgroundImageUrl: LiveData<String?>,
        onCameraAction: (() -> Unit)?,
        onShareAction: (() -> Unit)?,
    ) {
        // Without this removal each URL emission would stack another login observer.
        loginObserver?.let { isUserLogged.removeObserver(it) }
        loginObserver = Observer<Boolean> { isLoggedIn ->
            actions.root.visibleOrGone(isLoggedIn)
            if (isLoggedIn) {
                actions.cameraAction.run {
                    setTintColor(context.color(ColorResources.onPrimary))
                    // Camera shows only with no background URL, and three-dots only with one, so
                    // exactly one of them is visible while logged in.
                    visibleOrGone(backgroundImageUrl.value.isNullOrEmpty())
                    setSafeOnClickListener {
                        onCameraAction?.invoke()
                    }
                }
                actions.threeDotsAction.run {
                    visibleOrGone(backgroundImageUrl.value.isNullOrEmpty().not())
                    stylePrimary()
                    // From actionsVisible false, a click applies primary then secondary style,
                    // shows both buttons and sets true; the next click leaves primary style, hides
                    // both and sets false.
                    setOnClickListener {
                        stylePrimary()
                        if (!actionsVisible) styleSecondary()
                        actions.newPhotoAction.visibleOrGone(actionsVisible.not())
                        actions.shareAction.visibleOrGone(actionsVisible.not())
                        actionsVisible = !actionsVisible
                    }
                }
                actions.newPhotoAction.run {
                    gone()
                    // Resetting here keeps the toggle consistent with both menu buttons just being
                    // hidden.
                    actionsVisible = false
                    setSafeOnClickListener {
                        onCameraAction?.invoke()
                    }
                }
                actions.shareAction.run {
                    gone()
                    setSafeOnClickListener {
                        onShareAction?.invoke()
                    }
                }
            }
        }.also { isUserLogged.observe(lifecycleOwner, it) }
    }

    private fun ImageView.stylePrimary() {
        setTintColor(context.color(ColorResources.onPrimary))
        setBackgroundColor(context.color(ColorResources.primary))
        contentDescription = resources.getString(StringResources.primary_description)
    }

    private fun ImageView.styleSecondary() {
        setTintColor(context.color(ColorResources.primary))
        setBackgroundColor(context.color(ColorResources.onPrimary))
        contentDescription = resources.getString(StringResources.secondary_description)
    }

    private fun CountdownBinding.setCountAndLabel(
        countValue: TextView,
        countCopy: TextView,
        countStringValue: String,
        countStringResource: Int,
    ) {
        countValue.text = countStringValue
        // A non-numeric value such as a placeholder falls back to 0 for plural selection, while
        // the raw string stays in countValue; "07" gives quantity 7, used both to pick the plural
        // form and as its format argument.
        val quantity = countStringValue.toIntOrNull() ?: 0
        countCopy.text = root.resources.getQuantityString(countStringResource, quantity, quantity)
    }
}
