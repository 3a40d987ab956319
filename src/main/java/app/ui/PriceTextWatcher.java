/*
 * Keeps the add-price menu item in step with the price field after each edit. A non-empty price
 * enables it, titled Save when a price was loaded and Add otherwise, and an empty price disables
 * it. Nothing happens until the menu item exists.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.soltator.activities.AddPriceActivity;

import soltator.web.app.R;

public final class PriceTextWatcher implements TextWatcher {
  public final AddPriceActivity activity;

  public PriceTextWatcher(AddPriceActivity paramAddPriceActivity) {
    this.activity = paramAddPriceActivity;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable) {
    AddPriceActivity addPriceActivity = this.activity;
    if (addPriceActivity.addMenuItem != null)
      if (!TextUtils.isEmpty(((EditText)addPriceActivity.binding.price).getText().toString())) {
        addPriceActivity.updateAddEnabled(true);
        addPriceActivity.addMenuItem.setTitle(addPriceActivity.priceLoaded ? R.string.save : R.string.add);
      } else {
        addPriceActivity.updateAddEnabled(false);
        addPriceActivity.addMenuItem.setTitle(addPriceActivity.priceLoaded ? R.string.save : R.string.add);
        // When the source is the scanned-at screen, compared ignoring case, an empty price still
        // leaves the item enabled but titled Skip, which overrides the disable just above.
        if (!TextUtils.isEmpty(addPriceActivity.fromSource) && "ScannedAtActivity".equalsIgnoreCase(addPriceActivity.fromSource)) {
          addPriceActivity.updateAddEnabled(true);
          addPriceActivity.addMenuItem.setTitle(R.string.skip);
        } 
      }  
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
}
