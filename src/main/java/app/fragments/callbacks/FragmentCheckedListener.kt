/*
 * Routes a checked-state change by kind. Kind 0 treats the fragment as a FilterSpecialFragment and
 * toggles the WSA filter of its host search. Any other kind treats it as a
 * SoltatorLogoGameFragment and toggles gravity on its logo view. A kind that does not match the
 * fragment's class throws ClassCastException on the first toggle.
 */
package app.fragments.callbacks

import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.soltator.views.SoltatorLogoTextureView
import androidx.fragment.app.Fragment
import analytics.Analytics
import app.ui2.ExploreUrlBuilder
import com.soltator.fragments.FilterSpecialFragment
import com.soltator.fragments.SoltatorLogoGameFragment
import org.greenrobot.eventbus.EventBus

class FragmentCheckedListener(
    val fragment: Fragment,
    val kind: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val fragment = this.fragment as FilterSpecialFragment
                // With no search on the host, nothing changes, not even the list's visibility.
                val search = fragment.host.search ?: return
                search.wsa = isChecked
                // Either state clears the chosen year, both in the search and in the adapter,
                // before the list is rebound and shown or hidden.
                search.setWsa_year(null)
                fragment.yearAdapter.setSelectedYear(null)
                (fragment.binding.wsaRecyclerView as RecyclerView).setAdapter(fragment.yearAdapter)
                (fragment.binding.wsaRecyclerView as RecyclerView).setVisibility(if (isChecked) View.VISIBLE else View.GONE)
                EventBus.getDefault().post(ExploreUrlBuilder.SearchChangedEvent(search))
                if (isChecked) Analytics.getInstance().track(Analytics.AnalyticsEvent.EXPLORER_SEARCH_RESULTS_BUTTON_FILTER, "Filter", "WSA")
            }
            else -> {
                val fragment = this.fragment as SoltatorLogoGameFragment
                (fragment.binding.countryText as SoltatorLogoTextureView).setGravityEnabled(isChecked)
            }
        }
    }
}
