package app.campaign;

import app.ui.VintageAdapter;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;

import java.util.ArrayList;

public final class DealLoader {
    /**
     * Will load deals for the given holder, making sure to cache the responses and notify the adapter upon success.
     */
    public static void loadDeals(final SparseArrayCompat<Long> holder, final RecyclerView.Adapter adapter) {
        // A missing country preference is read as "".
        String country = CoreApplication.instance.getPreferences().getString("pref_key_country", "");

        ArrayList<Long> vintages = new ArrayList<>();

        // Collect the ids whose deals are not cached yet
        for (int i = 0; i < holder.size(); i++) {
            if (!VintageAdapter.dealCache.contains(holder.valueAt(i))) {
                vintages.add(holder.valueAt(i));
            }
        }

        // Fetch the missing deals
        if (!vintages.isEmpty() && adapter != null) {
            // The state is sent only when the country is "us"; otherwise it is null.
            String selectedState = "us".equals(country) ? CoreApplication.instance.getPreferences().getString("pref_key_state", null) : null;

            network2.ApiClient.getRestInterface().getDeals(country, selectedState, 0, vintages).enqueue(new DealsCallback(holder, adapter));
        }
    }
}
