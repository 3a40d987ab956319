/*
 * Fills one winery search card with the name, a location line with a country flag, and a wine
 * count. In the name, the part that matches the search text gets a different color. Country data
 * comes from the winery's local region first and falls back to its address. The card's views are
 * looked up once in the constructor and rebound for each winery.
 */
package app.viewmodels;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SeparatedText;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.usercorrections.R;
import com.soltator.views.ViewUtils;

import java.util.Locale;

import app.locale.LocaleProvider;

public final class WinerySearchViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;
    public final TextView winesCountView;
    public final TextView countryView;
    public final View     cardView;
    public final RelativeLayout statsContainer;

    public WinerySearchViewHolder(ViewGroup viewGroup) {
        // attachToRoot is false so that RecyclerView adds the card to the list itself.
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.winery_search_card, viewGroup, false));

        this.nameView = (TextView) this.itemView.findViewById(R.id.wineryName);
        this.countryView = (TextView) this.itemView.findViewById(R.id.country);
        this.winesCountView = (TextView) this.itemView.findViewById(R.id.txtNoOfWines);
        this.cardView = this.itemView.findViewById(R.id.cardView);
        this.statsContainer = (RelativeLayout) this.itemView.findViewById(R.id.llRight);
    }

    /**
     * searchText must not be null. It is lowercased in the app locale, but the name is matched as stored,
     * so the match is case-sensitive on the name side.
     */
    public void bind(@NonNull Winery winery, String searchText) {
        String name = winery.getName();
        String query = searchText.toLowerCase(LocaleProvider.getInstance().getLocale());
        boolean contains = name.contains(query);

        if (contains) {
            // Only the first occurrence is highlighted. Example: for the name "abc cellars" and
            // the query "cell", start is 4 and the span covers 4 to 8 in smoke, while the rest of
            // the name is smoke_light.
            int start = name.indexOf(query);
            SpannableString spannableString = new SpannableString(name);
            spannableString.setSpan(
                new ForegroundColorSpan(itemView.getResources().getColor(R.color.smoke, itemView.getContext()
                                                                                                      .getTheme())), start, start + query.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            nameView.setText(spannableString, TextView.BufferType.SPANNABLE);
            nameView.setTextColor(itemView.getResources().getColor(R.color.smoke_light, itemView.getContext().getTheme()));
        } else {
            // Names that don't match get plain text in the darker color, so a recycled card keeps
            // neither the span nor the lighter color.
            nameView.setText(winery.getName());
            nameView.setTextColor(itemView.getResources().getColor(R.color.smoke, itemView.getContext().getTheme()));
        }

        // The region name becomes the first part of the location text, and the region's country
        // code wins over the address one.
        String countryName = winery.getLocal_region() != null ? winery.getLocal_region().getName() : null;
        String countryCode = winery.getLocal_region() != null ? winery.getLocal_region().getCountry() : null;

        // The address country is used only when the region gives no code, either null or empty.
        if (TextUtils.isEmpty(countryCode) && winery.getAddress() != null && !TextUtils.isEmpty(
            winery.getAddress().country)) {
            countryCode = winery.getAddress().country;
        }
        // The code becomes a country name shown in the app locale. For example, "FR" shows as
        // "France" under an English locale.
        String countryDisplayName = countryCode != null ? new Locale(
            LocaleProvider.getInstance().getLanguage(),
            countryCode
        ).getDisplayCountry(LocaleProvider.getInstance().getLocale()) : null;
        // With both parts the text is "region, country", e.g. "Napa, United States". With a region
        // only it is the region name, and with no region it is the country name alone.
        if (!TextUtils.isEmpty(countryName)) {
            if (!TextUtils.isEmpty(countryDisplayName)) {
                countryName = SeparatedText.join(countryName, ", ", countryDisplayName);
                countryDisplayName = countryName;
            } else {
                countryDisplayName = countryName;
            }
        }
        // Visibility depends only on the country code, so a card with a region name but no code
        // hides the line. INVISIBLE keeps the line's space in the layout.
        if (TextUtils.isEmpty(countryCode)) {
            countryView.setVisibility(View.INVISIBLE);
        } else {
            countryView.setVisibility(View.VISIBLE);
            countryView.setText(countryDisplayName);
            countryView.setCompoundDrawablesWithIntrinsicBounds(
                ViewUtils.getCountryFlagDrawable(itemView.getContext(), countryCode),
                null, null, null
            );
        }

        // If the statistics are missing or the count is zero, the whole stats block is GONE, so
        // the layout closes up around it.
        if (winery.getWineryStatistics() != null && winery.getWineryStatistics().getWines_count() != 0) {
            statsContainer.setVisibility(View.VISIBLE);
            winesCountView.setText(String.valueOf(winery.getWineryStatistics().getWines_count()));
        } else {
            statsContainer.setVisibility(View.GONE);
        }
    }
}
