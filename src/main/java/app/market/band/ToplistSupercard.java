/*
 * A super card titled with the user's region from saved preferences: the state name for US users,
 * otherwise the country's display name in the app's locale.
 */
package app.market.band;

import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.elbevik.R;

import java.util.Locale;

import app.locale.LocaleProvider;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import on.BandType;

public final class ToplistSupercard extends SuperCardAdapter {

    public ToplistSupercard(EnumMapBindAdapter baseChapterAdapter, FragmentActivity fragmentActivity, boolean isSeeAll) {
        super(baseChapterAdapter, fragmentActivity, isSeeAll);
    }

    @Override
    public final BandType getBandSection() {
        return BandType.SUPER_CARD_TOPLIST;
    }

    @Override
    public final String getTitle() {
        // Defaults to an empty code when no country is saved, which yields an empty display name.
        String country = CoreApplication.instance.getPreferences().getString("pref_key_country", "");

        // For example, "us" with a saved state gives that state's name, while "de" gives Germany's
        // display name in the app locale.
        if ("us".equals(country)) {
            final String state = CoreApplication.instance.getPreferences().getString("pref_key_state", "");
            return Address.getStateName(state, context.getResources());
        } else
            return new Locale(LocaleProvider.getInstance().getLocale().getLanguage(), country).getDisplayCountry(LocaleProvider.getInstance().getLocale());
    }

    @Override
    public final String getSubtitle() {
        // Uses the same subtitle resource as NumberOneWineSupercard.
        return context.getString(R.string.supercard_headline_number_one_wine);
    }
}
