/*
 * Lets a user browse override values for feature flags and settings, or writes overrides straight
 * from an opening link. When started with a data URI, onCreate stores each query parameter in the
 * TweaksOverrideStore, restarts the app from SplashActivity in a cleared task and finishes without
 * showing a screen. Otherwise it builds two name lists, one of feature flags whose group is 1 and
 * one of the entries of settings.list. A tab listener swaps in a new OverrideTweaksAdapter for the
 * selected list. The search text is kept in filterQuery so that each new adapter gets the same key
 * filter.
 */
package com.soltator.activities

import app.adapters.OverrideTweaksAdapter
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import app.ui.binding.ActivityOverrideTweaksBinding
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.ui2.FeatureFlag
import app.ui2.TweaksOverrideStore
import app.ui.MenuItemClickListener
import soltator.web.app.R

@AndroidEntryPoint
class OverrideTweaksActivity : Hilt_OverrideTweaksActivity() {

    companion object {

        const val DEFAULT_TAB_INDEX = 0

        @JvmStatic
        private fun applyFilter(activity: OverrideTweaksActivity, query: String?) {
            // A null or empty query returns early, so the adapter's current contents stay as they
            // are.
            if (!TextUtils.isEmpty(query)) {
                val filter = activity.overrideTweaksAdapter.KeyFilter()
                filter.filter(query)
            }
        }
    }

    @Inject
    lateinit var tweaksUseCase: TweaksOverrideStore

    /**
     * Holds the latest search text so a tab switch can apply it again to the new adapter.
     */
    var filterQuery: String? = null

    lateinit var binding: ActivityOverrideTweaksBinding
    /**
     * Always points at the adapter currently shown, because applyFilter filters through this
     * field.
     */
    lateinit var overrideTweaksAdapter: OverrideTweaksAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Query parameters of an opening link are stored as overrides, then the app restarts
        intent.data?.let { data ->
            for (key in data.queryParameterNames) {
                // Plain let is used rather than ?.let, so a null parameter value is passed through
                // and stored as is.
                data.getQueryParameter(key).let { value ->
                    with(tweaksUseCase) {
                        // Each key reads, changes and saves the overrides on its own, so a link
                        // with two parameters calls saveOverrides twice.
                        val changedOverrides = overrides.also {
                            it[key] = value
                        }
                        saveOverrides(changedOverrides)
                    }
                }
            }

            Intent(this, SplashActivity::class.java).apply {
                // CLEAR_TASK together with NEW_TASK drops the existing task, so SplashActivity
                // starts as the only activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(this)
            }
            supportFinishAfterTransition()
        } ?: run {
            binding = ActivityOverrideTweaksBinding.inflate(layoutInflater).also {
                setContentView(it.root)
            }
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setHomeButtonEnabled(true)

            val featureNames: MutableList<String> = ArrayList()
            FeatureFlag.values().forEach {
                // Only flags in group 1 are listed; for example, a flag with group 2 never appears
                // in the first tab.
                if (1 == it.group) {
                    featureNames.add(it.name)
                }
            }

            val settingNames: ArrayList<String> = ArrayList()
            // When settings.list is null, the second tab shows an empty list.
            if (settings.list != null) {
                @Suppress("UNCHECKED_CAST")
                settingNames.addAll(settings.list!! as Collection<String>)
            }

            // Adding this listener does not fire it for the already selected tab, so the adapter
            // set at the end of onCreate covers the first tab at start.
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The first tab lists feature flags, the other one the analysis settings
                    binding.recyclerView.adapter = if (tab.position == DEFAULT_TAB_INDEX) {
                        OverrideTweaksAdapter(
                            featureNames,
                            tweaksUseCase,
                            settings,
                            true
                        ).also { overrideTweaksAdapter = it }
                    } else {
                        OverrideTweaksAdapter(
                            settingNames,
                            tweaksUseCase,
                            settings,
                            false
                        ).also { overrideTweaksAdapter = it }
                    }
                    // A fresh adapter starts unfiltered, so the stored query is applied again
                    // after every tab switch.
                    applyFilter(this@OverrideTweaksActivity, this@OverrideTweaksActivity.filterQuery)
                }
            })

            overrideTweaksAdapter = OverrideTweaksAdapter(
                featureNames,
                tweaksUseCase,
                settings,
                true
            )
            binding.recyclerView.adapter = overrideTweaksAdapter
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.override_tweaks_menu, menu)
        menu.findItem(R.id.action_reset_all).setOnMenuItemClickListener(
            MenuItemClickListener(this, 0)
        )

        val searchItem = menu.findItem(R.id.action_search)
        (searchItem.actionView as SearchView).apply {
            queryHint = "Filter key"
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Returning false lets SearchView run its default submit handling; filtering
                    // already happens as the text changes.
                    return false
                }

                override fun onQueryTextChange(query: String?): Boolean {
                    filterQuery = query
                    applyFilter(this@OverrideTweaksActivity, query)
                    return false
                }
            })
        }

        // Returning true makes the inflated menu visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when(item.itemId) {
            android.R.id.home -> {
                // Up navigation just closes this activity instead of going to a parent activity.
                supportFinishAfterTransition()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
}
