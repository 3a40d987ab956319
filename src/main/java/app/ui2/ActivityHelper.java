package app.ui2;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soltator.activities.ExplainValueForMoneyPopupActivity;
import com.soltator.databasemanager.othermodels.RankingItem;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageRanking;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.restmanager.vivinomodels.StyleMedianPriceBackend;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import org.greenrobot.greendao.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.locale.LocaleProvider;

/**
 * The highlights of a vintage: short lines with an icon that tell what stands out about it, such
 * as being among the top rated wines of the world, its country, its region or its winery. The
 * wine page lists them; the mixed case page shows the first one.
 */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    /** Told once the screen it waits for can be used. */
    public interface Listener {
        void onActivityReady(android.app.Activity activity);
    }

    /** Hands the activity to the listener, unless it is already finishing. */
    public static void launch(android.app.Activity activity, Listener listener) {
        if (activity != null && !activity.isFinishing()) {
            listener.onActivityReady(activity);
        }
    }

    /** One highlight: its icon and its text. */
    public static class Item {
        public final int iconRes;
        public final String text;

        public Item(int iconRes, String text) {
            this.iconRes = iconRes;
            this.text = text;
        }
    }

    /** A highlight in the wine page's highlights list. */
    public static final class HighlightItem extends Item {
        public HighlightItem(int iconRes, String text) {
            super(iconRes, text);
        }
    }

    /**
     * The vintage's highlights for the wine page, best first. Each ranking (world, country,
     * region, winery) under the top 10 percent gives one; a country or region ranking needs the
     * place's name. The style's median price, when given, adds the wine's value for money: what
     * the style's wines of its rating usually cost.
     */
    public static ArrayList<HighlightItem> buildHighlights(Resources resources, Vintage vintage, StyleMedianPriceBackend styleMedianPrice) {
        ArrayList<HighlightItem> highlights = new ArrayList<>();
        for (String text : rankingTexts(resources, vintage)) {
            highlights.add(new HighlightItem(R.drawable.ic_social_rating_20, text));
        }
        if (styleMedianPrice != null && vintage.getLocal_wine() != null && vintage.getLocal_wine().getWineStyle() != null
                && vintage.getLocal_statistics() != null && vintage.getPriceAvailability() != null) {
            // In the words of the value-for-money explanation.
            highlights.add(new HighlightItem(R.drawable.price_tag_fill_24, ExplainValueForMoneyPopupActivity.styleValue(resources, vintage.getLocal_wine().getWineStyle().getName(),
                    vintage.getLocal_statistics().getRatings_average(), PriceAvailabilityHelper.formatPrice(styleMedianPrice.median, vintage.getPriceAvailability().getCurrency()))));
        }
        return highlights;
    }

    /** The same highlights as plain items, for the mixed case page. */
    public static ArrayList<Item> buildItems(Resources resources, Vintage vintage, StyleMedianPriceBackend styleMedianPrice) {
        return new ArrayList<Item>(buildHighlights(resources, vintage, styleMedianPrice));
    }

    /** Shows a highlight in a list row: its icon and its text; the title line is not used. */
    public static void bindHighlight(FragmentActivity activity, HighlightItem item, ImageView imageView, TextView titleView, TextView descriptionView) {
        imageView.setImageResource(item.iconRes);
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
        descriptionView.setText(item.text);
    }

    /** Shows a highlight on a card: its icon and its caption, and makes the card visible. */
    public static void bindItem(FragmentActivity activity, Item item, ImageView imageView, SpannableTextView caption, View card) {
        imageView.setImageResource(item.iconRes);
        caption.setText(item.text);
        card.setVisibility(View.VISIBLE);
    }

    /**
     * The ranking texts in the order world, country, region, winery; a vintage without a stored
     * ranking (or one not attached to the database) has none.
     */
    static List<String> rankingTexts(Resources resources, Vintage vintage) {
        List<String> texts = new ArrayList<>();
        VintageRanking ranking;
        try {
            ranking = vintage.getVintageRanking();
        } catch (DaoException e) {
            ranking = null;
        }
        if (ranking == null) {
            return texts;
        }
        String countryName = null;
        String regionName = null;
        String wineryName = null;
        Wine wine = vintage.getLocal_wine();
        if (wine != null) {
            Region region = wine.getLocal_region();
            if (region != null) {
                regionName = region.getName();
                if (region.getCountry() != null) {
                    countryName = new Locale(LocaleProvider.getInstance().getLocale().getLanguage(), region.getCountry())
                            .getDisplayCountry(LocaleProvider.getInstance().getLocale());
                }
            }
            Winery winery = wine.getLocal_winery();
            if (winery != null) {
                wineryName = winery.getName();
            }
        }
        if (isTopTen(ranking.getGlobal())) {
            texts.add(resources.getString(R.string.highlights_top_rated_global, percent(ranking.getGlobal())));
        }
        if (isTopTen(ranking.getCountry()) && countryName != null) {
            texts.add(resources.getString(R.string.highlights_top_rated, percent(ranking.getCountry()), countryName));
        }
        if (isTopTen(ranking.getRegion()) && regionName != null) {
            texts.add(resources.getString(R.string.highlights_top_rated, percent(ranking.getRegion()), regionName));
        }
        if (isTopTen(ranking.getWinery()) && wineryName != null) {
            texts.add(resources.getString(R.string.highlights_top_rated_winery, percent(ranking.getWinery()), wineryName));
        }
        return texts;
    }

    private static boolean isTopTen(RankingItem item) {
        return item != null && item.total > 0 && item.rank > 0 && item.rank <= item.total && percent(item) < 10;
    }

    /**
     * rank/total as a whole percent kept within 1..99, so no vintage reads as top 0 or 100
     * percent: rank 3 of 200 gives 2, rank 1 of 500 gives 1.
     */
    static int percent(RankingItem item) {
        int percent = Math.round(100f * item.rank / item.total);
        return Math.max(1, Math.min(99, percent));
    }
}
