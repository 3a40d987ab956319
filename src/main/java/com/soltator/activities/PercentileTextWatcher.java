/*
 * Saves each edit of a percentile field as an int preference under the key of the row the holder
 * shows. The row is looked up on every edit through getAdapterPosition, so a recycled holder
 * writes to its current item's key.
 */
package com.soltator.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.soltator.CoreApplication;

public final class PercentileTextWatcher implements TextWatcher {
	public final OverridePercentileActivity.PercentileAdapter parentAdapter;

	public final OverridePercentileActivity.PercentileAdapter.PercentileViewHolder holder;

	public PercentileTextWatcher(final OverridePercentileActivity.PercentileAdapter parentAdapter, final OverridePercentileActivity.PercentileAdapter.PercentileViewHolder holder) {
		this.parentAdapter = parentAdapter;
		this.holder = holder;
	}

	@Override
	public void afterTextChanged(Editable s) {
		final OverridePercentileActivity.PercentileItem item = (OverridePercentileActivity.PercentileItem) PercentileTextWatcher.this.parentAdapter.items.get(PercentileTextWatcher.this.holder.getAdapterPosition());
		try {
			// Text that is not an integer, e.g. empty or "12a", fails to parse and is not saved;
			// the stored value stays as it was.
			CoreApplication.instance.getPreferences().edit().putInt(item.key, Integer.parseInt(s.toString())).apply();
		} catch (Exception ignored) {
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
