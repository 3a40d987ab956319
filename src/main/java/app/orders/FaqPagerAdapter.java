/*
 * Supplies one page fragment per FAQ entry to a ViewPager2, in list order. createFragment packs
 * the entry into an arguments bundle and picks the fragment class by the entry's ordinal: the
 * entry with ordinal 1 gets the taste-profile fragment and also receives ixdaTixId, and every
 * other entry gets the detail fragment.
 */
package app.orders;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.soltator.elbevik.fragments.IxdaTixFAQDetailFragment;
import com.soltator.elbevik.fragments.IxdaTixFAQTasteProfileFragment;

import faq.WineClubFaq;

import java.util.List;

public final class FaqPagerAdapter extends FragmentStateAdapter {

    public final long ixdaTixId;
    /**
     * Read on every createFragment call; the page count follows its size.
     */
    public final List<WineClubFaq> faqs;

    public FaqPagerAdapter(long ixdaTixId, FragmentActivity activity, List<WineClubFaq> faqs) {
        super(activity);
        this.ixdaTixId = ixdaTixId;
        this.faqs = faqs;
    }

    @Override public final int getItemCount() {
        return faqs.size();
    }

    @Override public final Fragment createFragment(int position) {
        WineClubFaq selectedFaq = faqs.get(position);
        Fragment fragment;
        Bundle bundle = new Bundle();

        if (selectedFaq.ordinal() == 1) {
            // The taste profile page also needs the club it belongs to.
            bundle.putLong("wine_club_id", ixdaTixId);
            bundle.putSerializable("SELECTED_WINE_CLUB_FAQ", selectedFaq);
            fragment = new IxdaTixFAQTasteProfileFragment();
        } else {
            bundle.putSerializable("SELECTED_WINE_CLUB_FAQ", selectedFaq);
            fragment = new IxdaTixFAQDetailFragment();
        }
        // Arguments are set before returning so the fragment can read them when created and again
        // if it is recreated.
        fragment.setArguments(bundle);

        return fragment;
    }
}
