/*
 * Feeds a fixed list of accounts into RecyclerView rows, creating holders from inflated bindings
 * and wiring each row's unlink press to clickListener with that row's account.
 */
package app.settings.accounts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.AccountItemBinding
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.model.Settings.Account

class AccountsAdapter(
        private val items: List<Account>
) : RecyclerView.Adapter<AccountViewHolder>() {

    lateinit var layoutInflater: LayoutInflater

    var clickListener: ((Account) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        val account = items[position]
        holder.bind(account)
        // This is reassigned on every bind, so a recycled holder reports its current account
        // rather than an earlier one.
        holder.unlinkListener = { clickListener?.invoke(account) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        // The inflater is created once from the first parent's context and reused for all later
        // rows.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val binding = AccountItemBinding.inflate(layoutInflater, parent, false)
        return AccountViewHolder(binding)
    }

}
