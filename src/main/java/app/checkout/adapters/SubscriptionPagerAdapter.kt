/*
 * Supplies a two-page ViewPager2 of subscription confirmation slides. Each page is a new
 * ScreenSlidePageFragment that receives its title, icon and position through an argument bundle.
 */
package app.checkout.adapters

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.soltator.checkout.R
import com.soltator.checkout.fragments.ScreenSlidePageFragment

class SubscriptionPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        val imageRes: Int
        val titleRes: Int
        // Any position other than 0 gets the second page's image and subtitle.
        if (position == 0) {
            imageRes = R.drawable.ic_soltator_confetti
            titleRes = R.string.subscription_confirmed
        } else {
            imageRes = R.drawable.ic_plus_truck_of_wine
            titleRes = R.string.subscription_confirmed_subtitle
        }
        val fragment: Fragment = ScreenSlidePageFragment()
        val bundle = Bundle()
        // The bundle carries resource ids, not resolved text or drawables.
        bundle.putInt("title_param", titleRes)
        bundle.putInt("icon_param", imageRes)
        bundle.putInt("position_param", position)
        fragment.setArguments(bundle)
        return fragment
    }
}
