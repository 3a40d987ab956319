/*
 * A super card titled with the user's region, read from saved preferences: the state name for
 * users in the US, otherwise the country's display name in the app's locale. The subtitle is a
 * fixed string resource.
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

public final class NumberOneWineSupercard extends SuperCardAdapter {

    public NumberOneWineSupercard(EnumMapBindAdapter baseChapterAdapter, FragmentActivity fragmentActivity, boolean isSeeAll) {
        super(baseChapterAdapter, fragmentActivity, isSeeAll);
    }

    @Override
    public final BandType getBandSection() {
        return BandType.SUPER_CARD_NUMBER_ONE_WINE;
    }

    @Override
    public final String getTitle() {
        // Defaults to an empty code when no country is saved, which leads to the Locale branch.
        String country = CoreApplication.instance.getPreferences().getString("pref_key_country", "");

        // For example, "us" with a saved state gives that state's name; "fr" gives the display
        // name of France in the app locale, and an empty code gives an empty title.
        if ("us".equals(country)) {
            final String state = CoreApplication.instance.getPreferences().getString("pref_key_state", "");
            return Address.getStateName(state, context.getResources());
        } else
            return new Locale(LocaleProvider.getInstance().getLocale().getLanguage(), country).getDisplayCountry(LocaleProvider.getInstance().getLocale());
    }

    @Override
    public final String getSubtitle() {
        return context.getString(R.string.supercard_headline_number_one_wine);
    }
}
