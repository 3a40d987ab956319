/*
 * Feeds a list widget with one row per Currency, showing its display name in the current locale,
 * then its code, plus a check mark on the row whose code matches selectedCode. The constructor
 * converts dip sizes to pixels once. getView inflates a row or reuses one, and caches the row's
 * views in a CurrencyViewHolder stored as the view's tag. On every bind it then resets divider
 * margins, bottom padding, the check mark and the text, so a recycled row never keeps another
 * position's state.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltator.views.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;

import app.locale.LocaleProvider;
import androidx.core.content.ContextCompat;
import soltator.web.app.R;
import app.ui2.DateFormats;

public final class CurrencyAdapter extends BaseAdapter {
    public final Context context;
    public final int dividerHeight;
    public final int sidePadding;
    /**
     * getCount and getView read this list directly, so after its contents change the caller has to
     * notify the adapter before the rows refresh.
     */
    public ArrayList<Currency> currencies = new ArrayList<>();
    /**
     * Must be assigned before rows are drawn, because getView calls equalsIgnoreCase on it; the
     * match ignores case, so "eur" selects the EUR row.
     */
    public String selectedCode;

    /**
     * Keeps a row's views and their LinearLayout params so a rebind skips findViewById; the params
     * objects are changed in place and applied again on each bind.
     */
    public static final class CurrencyViewHolder {
        public LinearLayout.LayoutParams bottomDividerParams;
        public TextView nameView;
        public View bottomDivider;
        public View topDivider;
        public LinearLayout.LayoutParams topDividerParams;
    }

    public CurrencyAdapter(Context context, ArrayList<Currency> currencies) {
        this.context = context;
        this.currencies = currencies;
        // Reads the shared date format so DateFormats gets initialized
        SimpleDateFormat dateFormat = DateFormats.DATE_FORMAT;
        dividerHeight = (int) ViewUtils.dipToPixelNew(context, 1);
        sidePadding = (int) ViewUtils.dipToPixelNew(context, 15);
    }

    @Override
    public int getCount() {
        return currencies.size();
    }

    @Override
    public Object getItem(int position) {
        return currencies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not stay with a currency once the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CurrencyViewHolder currencyHolder;

        // A recycled view that has no holder tag is treated the same as no view, and a fresh row
        // is inflated.
        if (view == null || view.getTag() == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.select_currency_item, null);

            currencyHolder = new CurrencyViewHolder();
            currencyHolder.nameView = (TextView) view.findViewById(R.id.txtCurrencyName);
            currencyHolder.topDivider = view.findViewById(R.id.divider1);
            currencyHolder.bottomDivider = view.findViewById(R.id.divider2);
            currencyHolder.topDividerParams = (LinearLayout.LayoutParams) currencyHolder.topDivider.getLayoutParams();
            currencyHolder.bottomDividerParams = (LinearLayout.LayoutParams) currencyHolder.bottomDivider.getLayoutParams();

            view.setTag(currencyHolder);
        } else {
            currencyHolder = (CurrencyViewHolder) view.getTag();
        }

        // Both dividers are inset by sidePadding first and the edge cases below then override
        // them; without this reset, a row recycled from the first or last position would show
        // full-width dividers in the middle of the list.
        currencyHolder.topDividerParams.setMargins(sidePadding, 0, sidePadding, 0);
        currencyHolder.bottomDividerParams.setMargins(sidePadding, 0, sidePadding, 0);

        // With three currencies, row 0 gets a full-width top divider, row 2 gets a full-width
        // bottom divider plus dividerHeight of bottom padding, and row 1 keeps both dividers inset
        // by 15 dip; a list with one item gets both edge treatments.
        if (position == 0) {
            currencyHolder.topDividerParams.setMargins(0, 0, 0, 0);
        }
        if (position == currencies.size() - 1) {
            view.setPadding(0, 0, 0, dividerHeight);
            currencyHolder.bottomDividerParams.setMargins(0, 0, 0, 0);
        } else {
            view.setPadding(0, 0, 0, 0);
        }

        // The margins were changed on the params objects, so setting them again makes the divider
        // views pick up the new values.
        currencyHolder.topDivider.setLayoutParams(currencyHolder.topDividerParams);
        currencyHolder.bottomDivider.setLayoutParams(currencyHolder.bottomDividerParams);

        final Currency currency = currencies.get(position);
        final String code = currency.getCurrencyCode();
        final String currencyName = currency.getDisplayName(LocaleProvider.getInstance().getLocale());

        // The check mark goes in the end (right) compound drawable slot; the else branch clears
        // that slot so a reused row loses a mark from an earlier position.
        if (selectedCode.equalsIgnoreCase(code)) {
            Drawable checkMark = ContextCompat.getDrawable(context, R.drawable.icon_checkmark);
            currencyHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, checkMark, null);
        } else {
            currencyHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // For example, with an English locale the EUR row reads "Euro (EUR)".
        currencyHolder.nameView.setText(currencyName + " (" + code + ")");
        return view;
    }
}
