/*
 * Builds a header row that is not selectable and reads "top charts", naming a place when one is
 * known. getView inflates the layout only when no recycled view is passed, caches its text view in
 * the view's tag, and rebinds the text on every call. stateOrCountry wins over countryCode. Both
 * start empty, and when both are empty the generic title stays.
 */
package app.callback;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltator.CoreApplication;
import com.soltator.views.SpannableTextView;

import java.util.Locale;

import soltator.web.app.R;

import app.locale.LocaleProvider;

public final class TopChartsHeaderItem implements FeatureCallback {
    public final CoreApplication app;
    public String countryCode;
    public String stateOrCountry;

    public static final class ViewHolder {
        public SpannableTextView titleText;
    }

    public TopChartsHeaderItem() {
        this.stateOrCountry = "";
        this.countryCode = "";
        this.app = CoreApplication.instance;
    }

    @Override
    public final View getView(LayoutInflater layoutInflater, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.top_lists_top_charts_header_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.titleText = (SpannableTextView) view.findViewById(R.id.txtTopChartsIn);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The generic title is set first so that a recycled view never keeps an older place name,
        // including when the country name below comes back empty.
        viewHolder.titleText.setText(this.app.getString(R.string.top_charts_medium));
        if (!TextUtils.isEmpty(this.stateOrCountry)) {
            viewHolder.titleText.setText(String.format(this.app.getString(R.string.top_charts_in_state_or_country), this.stateOrCountry));
        } else if (!TextUtils.isEmpty(this.countryCode)) {
            // The country name is shown in the current locale's language, so a code such as "FR"
            // under an English locale gives "France".
            String displayCountry = new Locale(LocaleProvider.getInstance().getLocale().getLanguage(), this.countryCode).getDisplayCountry(LocaleProvider.getInstance().getLocale());
            if (!TextUtils.isEmpty(displayCountry)) {
                viewHolder.titleText.setText(String.format(this.app.getString(R.string.top_charts_in_state_or_country), displayCountry));
            }
        }
        return view;
    }

    @Override
    public final int getViewType() {
        // Returns 1, which is different from the 2 and 4 returned by the other row types here.
        return 1;
    }

    @Override
    public final boolean isEnabled() {
        // A header row, so the list does not treat it as a selectable item.
        return false;
    }
}
