/*
 * Shows one linked account's email and name in a list row, and reports presses on its unlink
 * button through a listener that the adapter sets.
 */
package app.settings.accounts

import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.AccountItemBinding
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.model.Settings.Account

class AccountViewHolder(private val binding: AccountItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The listener is read when the click happens, so assigning it after bind still takes effect.
     */
    var unlinkListener: (() -> Unit)? = null

    fun bind(account: Account) {
        setEmail(account.email ?: "")
        setName(account.name ?: "")
        binding.unlinkbtn.setSafeOnClickListener { unlinkListener?.invoke() }
    }

    fun setEmail(value: String) {
        binding.email.text = value
    }

    fun setName(value: String) {
        binding.name.text = value
    }

}
