/*
 * Supplies the four pages of a ViewPager2 screen and creates each fragment when the pager first
 * asks for its position. The first page depends on MerchandizingSettings.hasVouchersOrDeals() at
 * the moment of creation: it is either a merchandizing page built with the current shopItem or top
 * lists.
 */
package app.adapters

import android.content.SharedPreferences
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.soltator.fragments.HomeFeedFragment
import com.soltator.fragments.ProfileFragment
import com.soltator.fragments.TopListsFragment
import com.soltator.elbevik.MerchandizingFragment
import com.soltator.wineexplorer.fragments.WineExplorerFragment

import app.fragments.SearchBandType

class MarketPagerAdapter(
    fragmentActivity: FragmentActivity,
    sharedPreferences: SharedPreferences
) : FragmentStateAdapter(fragmentActivity) {

    val preferences: SharedPreferences = sharedPreferences
    /**
     * Read only when the first page is created, so it must be set before then; changing it later
     * does not update a fragment already created.
     */
    var shopItem: SearchBandType? = null

    override fun getItemCount(): Int {
        return 4
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                if (MerchandizingSettings.hasVouchersOrDeals()) {
                    createMerchandizingFragment(shopItem)
                } else {
                    TopListsFragment()
                }
            }

            1 -> {
                WineExplorerFragment()
            }

            2 -> {
                HomeFeedFragment()
            }

            3 -> {
                ProfileFragment()
            }

            else -> {
                // Any position beyond 3 gets the same choice as position 0.
                if (MerchandizingSettings.hasVouchersOrDeals()) {
                    createMerchandizingFragment(shopItem)
                } else {
                    TopListsFragment()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun isMerchandizingEnabled() = MerchandizingSettings.hasVouchersOrDeals()
    }

    private fun createMerchandizingFragment(searchBandType: SearchBandType?): Fragment {
        return MerchandizingFragment().apply {
            val bundle = Bundle()
            // The band type travels in the arguments bundle under top_shop_item and may be null.
            bundle.putSerializable("top_shop_item", searchBandType)
            arguments = bundle
        }
    }
}
