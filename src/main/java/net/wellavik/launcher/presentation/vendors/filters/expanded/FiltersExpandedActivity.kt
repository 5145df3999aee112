/*
 * Hosts the expanded filters fragment and turns its view model's events into an activity result
 * for the caller. start packs the current query, broad search text, close flag and city into the
 * intent, and onCreate reads them back to build the fragment. onStart then subscribes to the
 * fragment's view model, so that filter, URL and native-detail events each finish the screen with
 * a different result. While the view model reports changes, back presses go to the view model
 * instead of closing the screen.
 */
package net.wellavik.launcher.presentation.vendors.filters.expanded

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import base.HostActivity
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.setLocale
import app.ui.toast.Event
import java.io.Serializable
import net.wellavik.data.network.models.vendors.ProvidersCity
import resources.R

class FiltersExpandedActivity : HostActivity() {

    private lateinit var expandedFragment: ExpandedFiltersFragment
    private var hasUrlFilter: Boolean = false

    companion object Launcher {

        /**
         * Launches the expanded filters screen for result.
         */
        fun start(
            activity: Activity,
            filters: Map<String, Any>?,
            broadSearch: String?,
            closeDetail: Boolean,
            mobileSearchCity: ProvidersCity?
        ) {
            val intent = Intent(activity, FiltersExpandedActivity::class.java).apply {
                // The map is copied into a HashMap because putExtra needs a Serializable value,
                // and a plain Map type is not one.
                filters?.let { putExtra("query", HashMap(it)) }
                putExtra("broad_search", broadSearch)
                putExtra("close_detail", closeDetail)
                filters?.let { putExtra("city", mobileSearchCity) }
            }
            // The caller gets the outcome in its onActivityResult under this request code.
            activity.startActivityForResult(intent, 22222)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filters_expanded)
        readIntentExtras()
    }

    override fun onStart() {
        super.onStart()
        observeViewModel()
    }

    override fun attachBaseContext(newBase: Context) {
        val language = newBase.getString(R.string.language_iso_child)
        val country = newBase.getString(R.string.country_iso)
        // The locale is applied before super.attachBaseContext so that this activity's resources
        // resolve in that language and country.
        newBase.setLocale(language, country)
        super.attachBaseContext(newBase)
    }

    override fun onBackPressed() {
        if (hasPendingChanges()) {
            expandedFragment.viewModel.handleBackPress()
        } else {
            super.onBackPressed()
        }
    }

    fun closeFilters(view: View) {
        this.hideKeyboard()
        setResult(Activity.RESULT_CANCELED)
        // The screen closes through onBackPressed rather than finish, so pending changes still
        // reach the view model before anything closes.
        onBackPressed()
    }

    fun clearFilters(view: View) {
        // Borrar todos los filtros
        this.hideKeyboard()
        val resultIntent = Intent()
        // The empty map plus the clear-all flag lets the caller tell an explicit clear apart from
        // an empty selection.
        resultIntent.putExtra("result", HashMap<String, Any>())
        resultIntent.putExtra("result_clear_all", true)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    fun readIntentExtras() {
        val query = intent.getSerializableExtra("query") as? HashMap<String, Any>
        val broadSearch = intent.getStringExtra("broad_search")
        val city = intent.getSerializableExtra("city") as? ProvidersCity
        expandedFragment = ExpandedFiltersFragment.FACTORY.newInstance(query, broadSearch, city)
        supportFragmentManager.beginTransaction()
            .replace(R.id.filtersExpandedContainer, expandedFragment)
            .commit()
        // This is recorded once from the incoming query and later decides how an empty selection
        // is handled.
        hasUrlFilter = query?.containsKey("url") ?: false
    }

    private fun observeViewModel() {
        // onStart runs again after every stop, so old observers are removed first to keep one
        // observer per event stream. This relies on onCreate having already set expandedFragment.
        expandedFragment.viewModel.filtersEvent.removeObservers(this)
        expandedFragment.viewModel.urlEvent.removeObservers(this)
        expandedFragment.viewModel.nativeDetailEvent.removeObservers(this)
        expandedFragment.viewModel.filtersEvent.observe(this, Observer { event: Event<HashMap<String, Any>> ->
            event.consume { selected -> finishWithFilters(selected) }
        })
        expandedFragment.viewModel.urlEvent.observe(this, Observer { event: Event<String> ->
            event.consume { url -> finishWithUrl(url) }
        })
        expandedFragment.viewModel.nativeDetailEvent.observe(this, Observer { event: Event<String> ->
            event.consume { detail -> finishWithNativeDetail(detail) }
        })
    }

    /**
     * A null value, meaning the LiveData has not been set yet, counts as no changes.
     */
    fun hasPendingChanges(): Boolean = expandedFragment.viewModel.hasChanges.value == true

    fun finishWithFilters(selected: HashMap<String, Any>) {
        this.hideKeyboard()
        // For example, if the incoming query held a "url" key and the user submits an empty map,
        // the screen goes through back handling instead of returning an empty result.
        if (selected.isEmpty() && hasUrlFilter) {
            onBackPressed()
        } else {
            val resultIntent = Intent()
            resultIntent.putExtra("result", selected)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    fun finishWithUrl(url: String) {
        this.hideKeyboard()
        val resultIntent = Intent()
        // The caller receives a one-entry map whose only key is "url".
        resultIntent.putExtra("result", mapOf("url" to url) as Serializable)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    fun finishWithNativeDetail(detailName: String) {
        this.hideKeyboard()
        val resultIntent = Intent()
        // The action marks this RESULT_OK apart from the filter and URL results, which carry a
        // "result" extra instead.
        resultIntent.action = "native_detail"
        resultIntent.putExtra("detail", detailName)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }
}
