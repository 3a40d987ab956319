/*
 * Shows a searchable list of merchants read from the local database, while merchant pages are
 * pulled from the server into that database. onCreate sets up the adapter, reads the country from
 * preferences, shows what is already stored and starts paging at offset 0. Each non-empty page is
 * saved in one transaction, the list is rebuilt, and the next page of 50 is requested.
 * reloadMerchants replaces the shared lazy list and hands the search text to the adapter, which
 * reads rows from that list by position and bolds matches. isDestroyed stops paging once the
 * screen is gone, and onDestroy closes the list's cursor.
 */
package com.soltator.elbevik.activities;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.ui.AppHelpers2;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.MerchantDao;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.views.ViewUtils;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.greendao.Property;

import androidx.core.content.ContextCompat;

import soltator.database.DatabaseHelper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import model.MerchantUtils;

import analytics.Analytics;

import viewholder.MerchantViewHolder;

public class AllMerchantsActivity extends BaseActivity {
    public static final int DEFAULT_START = 0;

    /**
     * Set in onDestroy and checked before each request and after each saved page, so a callback
     * that arrives late neither rebuilds the list nor starts another request.
     */
    public boolean isDestroyed;
    public RecyclerView recyclerView;
    public View emptyView;
    /**
     * Shared by reloadMerchants and the adapter; every reload replaces it and closes the old one
     * first.
     */
    public LazyList<Merchant> merchants;
    /**
     * Read from preferences in onCreate; when null, the database query gets no country condition
     * and null is passed to the server call.
     */
    public String countryCode;
    public SearchView searchView;

    /**
     * Requests 50 merchants from offset start, filtered by country and by the state stored in
     * preferences. Each non-empty answer asks for start + 50, so offsets 0, 50, 100 and so on are
     * fetched one after another. A null body, an empty page or a failure ends the chain.
     */
    public final void loadMerchantPage(final int start) {
        if (!isDestroyed) {
            network2.ApiClient.getApi().getMerchants(null, start, 50, countryCode,
                    Address.getStateCode(preferences.getString("pref_key_state", null), getResources()))
                    .enqueue(new Callback<List<MerchantBackend>>() {
                        @Override
                        public void onResponse(Call<List<MerchantBackend>> call, Response<List<MerchantBackend>> response) {
                            List<MerchantBackend> body = response.body();

                            // A null body or an empty page stops paging without a reload.
                            if (body != null && !body.isEmpty()) {
                                // The finally block ends the transaction even if a save throws;
                                // setTransactionSuccessful is reached only after every merchant of
                                // the page was saved.
                                DatabaseHelper.beginNonExclusiveTransaction();
                                try {
                                    for (MerchantBackend merchantBackend : body) {
                                        MerchantUtils.saveMerchant(merchantBackend);
                                    }
                                    DatabaseHelper.setTransactionSuccessful();
                                } finally {
                                    DatabaseHelper.endTransaction();
                                }
                                // The screen may have closed while the request was in flight; the
                                // page is still stored, but the list is not rebuilt and paging
                                // stops.
                                if (isDestroyed) {
                                    return;
                                }
                                // Rebuilding after each page makes new merchants appear as they
                                // arrive, before the next page is requested.
                                reloadMerchants();
                                loadMerchantPage(start + 50);
                            }
                        }

                        @Override
                        public void onFailure(Call<List<MerchantBackend>> call, Throwable t) {

                        }
                    });
        }
    }

    /**
     * Closes the previous lazy list, then queries merchants with status 3, oldest created first.
     * The query is narrowed by country when one is set, and by the search text as a substring of
     * the name; typing "wine" adds Name LIKE '%wine%'.
     */
    public final void reloadMerchants() {
        if (merchants != null && !merchants.isClosed()) {
            merchants.close();
        }
        // searchView is null until the options menu exists, so the first reload from onCreate has
        // no name filter.
        CharSequence query = searchView != null ? searchView.getQuery() : null;
        QueryBuilder<Merchant> builder = DatabaseHelper.getMerchantDao2().queryBuilder();
        builder.orderAsc(new Property[]{MerchantDao.Properties.Created});
        builder.where(MerchantDao.Properties.Status.eq(3), new WhereCondition[0]);
        if (countryCode != null) {
            builder.where(MerchantDao.Properties.Country.eq(countryCode));
        }
        if (!TextUtils.isEmpty(query)) {
            builder.where(new WhereCondition.PropertyCondition(MerchantDao.Properties.Name, " LIKE ?", "%" + query + "%"));
        }
        // Rows are read as the list is shown; close() releases the cursor.
        merchants = builder.build().listLazy();

        // The adapter is set in onCreate before the first call, and this method relies on it being
        // there.
        MerchantAdapter adapter = (MerchantAdapter) recyclerView.getAdapter();

        // query used for highlighting matches
        adapter.query = query != null ? query.toString() : null;
        adapter.notifyDataSetChanged();
        // The empty view appears only when the filtered query returns no rows.
        emptyView.setVisibility(merchants.size() != 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_merchants_activity);
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.ALL_MERCHANTS_SCREEN_SHOW);

        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ViewUtils.setActionBarTypeface(this);
        recyclerView = findViewById(R.id.recycler_view);

        emptyView = findViewById(android.R.id.empty);

        recyclerView.setAdapter(new MerchantAdapter(this));
        // Must be set before the first reload and request, since both read it.
        countryCode = preferences.getString("pref_key_country", null);
        reloadMerchants();
        // Stored merchants are shown at once; the fetch then refreshes the list page by page.
        loadMerchantPage(DEFAULT_START);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu resource file.
        getMenuInflater().inflate(R.menu.all_merchants_search_menu, menu);

        // Kept in a field so reloadMerchants can read the current query text.
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setQueryHint(getString(R.string.search_merchants));

        SearchView.SearchAutoComplete searchText = searchView.findViewById(R.id.search_src_text);

        searchText.setTextColor(ContextCompat.getColor(this, R.color.glass_bright_247));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Every change to the text rebuilds the query; returning false leaves the default
                // handling in place for both events.
                reloadMerchants();
                return false;
            }
        });

        return true;
    }

    @Override
    public final void onDestroy() {
        // Set before the list is closed so that pending callbacks return without reloading.
        isDestroyed = true;
        if (merchants != null && !merchants.isClosed()) {
            merchants.close();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            // home / up
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds rows of the activity's merchants list by position; the item count follows that list,
     * and reloadMerchants writes query before each refresh.
     */
    public final class MerchantAdapter extends RecyclerView.Adapter {
        public final AppCompatActivity activity;
        public String query;

        public MerchantAdapter(AppCompatActivity activity) {
            this.activity = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MerchantViewHolder(LayoutInflater.from(activity).inflate(R.layout.merchant_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            MerchantViewHolder viewHolder = (MerchantViewHolder) holder;
            Merchant merchant = merchants.get(position);

            if (merchant.getWineImage() != null && merchant.getWineImage().getVariation_medium_square() != null) {
                RequestCreator request = Picasso.get().load(merchant.getWineImage().getVariation_medium_square());
                request.fit();
                request.centerCrop();
                request.into(viewHolder.image, null);
            } else {
                viewHolder.image.setImageResource(R.drawable.thumbnail_placeholder_square);
            }

            String merchantName = merchant.getName();
            try {
                if (TextUtils.isEmpty(query)) {
                    viewHolder.nameView.setText(merchantName);
                } else {
                    // Pattern.quote makes the query a literal, so characters like "." or "(" are
                    // not treated as regex. "(?i)" ignores case, and $0 keeps each match as
                    // written; query "ros" turns "Rosé Rose" into "<b>Ros</b>é <b>Ros</b>e".
                    String highlightedName = merchantName.replaceAll("(?i)" + Pattern.quote(query), "<b>$0</b>") ;
                    viewHolder.nameView.setText(Html.fromHtml(highlightedName, Html.FROM_HTML_MODE_LEGACY));
                }
            } catch (Exception e) {
                viewHolder.nameView.setText(merchantName);
            }

            // Views are recycled, so the flag, region and description are cleared before this
            // merchant decides which of them to fill.
            viewHolder.flag.setVisibility(View.GONE);
            viewHolder.region.setText(null);
            viewHolder.description.setText(null);

            // US merchants with a state show the flag and the expanded name of the lowercased
            // state code; other merchants show their description, if they have one.
            if ("us".equals(merchant.getCountry()) && !TextUtils.isEmpty(merchant.getState())) {
                viewHolder.flag.setVisibility(View.VISIBLE);
                viewHolder.region.setText(AppHelpers2.expandStateCode(AllMerchantsActivity.this.getResources(), merchant.getState().toLowerCase()));
            } else if (!TextUtils.isEmpty(merchant.getDescription())) {
                viewHolder.description.setText(merchant.getDescription());
            }

            viewHolder.itemView.setOnClickListener(new MerchantOpenClickListener(this, merchant, viewHolder));
        }

        @Override
        public int getItemCount() {
            // Zero until the first reload creates the list.
            return merchants != null ? merchants.size() : 0;
        }
    }
}
