/*
 * Handles a tap in the currency picker. It marks the tapped currency as selected in whichever
 * currency section lists it, then returns the tapped item's currency code to the caller as an OK
 * result and closes the picker. The selection is found by matching the row's displayed name text,
 * while the returned code comes from the adapter item at the tapped position.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.adapters.CurrencyAdapter;
import app.adapters.SectionedAdapter;
import com.soltator.activities.SelectCurrencyActivity;

import java.util.Currency;
import java.util.Iterator;
import java.util.Map;

import soltator.web.app.R;
import android.app.Activity;

public final class CurrencySelectListener implements AdapterView.OnItemClickListener {
  public final SelectCurrencyActivity activity;

  public CurrencySelectListener(SelectCurrencyActivity paramSelectCurrencyActivity) {
    this.activity = paramSelectCurrencyActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
    // The row text must equal a currency's display name followed by its code in brackets, for
    // example "Euro (EUR)", because that is the string built for each candidate below.
    String currencyName = ((TextView)paramView.findViewById(R.id.txtCurrencyName)).getText().toString();
    SelectCurrencyActivity selectCurrencyActivity = this.activity;
    SectionedAdapter sectionedAdapter = selectCurrencyActivity.currencyAdapter;
    if (sectionedAdapter != null) {
      Map adapters = sectionedAdapter.adapters;
      if (adapters != null && adapters.size() > 0)
        for (Object object : selectCurrencyActivity.currencyAdapter.adapters.entrySet()) {
          Map.Entry entry = (Map.Entry)object;
          if (entry.getValue() instanceof CurrencyAdapter) {
            CurrencyAdapter currencyAdapter = (CurrencyAdapter)entry.getValue();
            boolean found = false;
            Currency currency = null;
            if (currencyAdapter.currencies != null && currencyAdapter.currencies.size() > 0) {
              Iterator<Currency> iterator = currencyAdapter.currencies.iterator();
              while (iterator.hasNext()) {
                Currency candidate = iterator.next();
                if (currencyName.equals(candidate.getDisplayName() + " (" + candidate.getCurrencyCode() + ")")) {
                  found = true;
                  currency = candidate;
                  break;
                } 
              } 
            } 
            if (found && currency != null)
              currencyAdapter.selectedCode = currency.getCurrencyCode(); 
          } 
        }  
    } 
    String currencyCode = ((Currency)paramAdapterView.getAdapter().getItem(paramInt)).getCurrencyCode();
    Intent intent = new Intent();
    intent.putExtra("CurrencyCode", currencyCode);
    selectCurrencyActivity.setResult(Activity.RESULT_OK, intent);
    // Refreshing lets the rows redraw with the new selected code before the activity finishes.
    BaseAdapter adapter = selectCurrencyActivity.currencyAdapter;
    if (adapter != null)
      adapter.notifyDataSetChanged(); 
    selectCurrencyActivity.finish();
  }
}
