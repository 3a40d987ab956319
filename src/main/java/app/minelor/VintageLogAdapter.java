/*
 * Supplies a single item to the host adapter: a card whose nested list shows a merged adapter
 * built from a row adapter of detail rows and an adapter of the current user's reviews. Callers
 * fill the rows through the add...Row methods, which only change the row list, and replace the
 * reviews through setReviews; refreshAdapters must then be called, because none of those methods
 * notify. Most rows are inserted at index 0, so a row added later appears before rows added
 * earlier; the price and place rows are appended instead. The header is shown only when the merged
 * adapter has items.
 */
package app.minelor;

import app.adapters.StableIdListAdapter;
import app.ui.ClickDispatcher;
import app.ui.AppHelpers;
import app.ui.LogHelpers;
import app.ui.MultiActionClickListener;
import app.click.ActionClickListener;
import app.locale.LocaleProvider;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.CellarHistoryType;
import com.soltator.databasemanager.vivinomodels.DrinkingWindow;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserCellar;
import com.soltator.databasemanager.vivinomodels.UserCellarDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.TextUtils;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import soltator.web.app.R;

import app.ui2.DateFormats;
import app.ui2.UserVintageUtils;

import soltator.database.DatabaseHelper;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

/**
 * Adapter for the Log part of the wine details page
 */
public final class VintageLogAdapter extends ConditionalAdapter {

    /**
     * Shares its reviews list with setReviews; currentVintage is set from the constructor's
     * vintage.
     */
    public final CurrentUserReviewAdapter reviewsAdapter;
    public final StableIdListAdapter mergedAdapter;

    /**
     * Holds the DetailRow list that every add...Row method edits.
     */
    public final LogAdapter rowBuilder;

    public VintageLogAdapter(DataBindAdapter host, AppCompatActivity activity, Vintage vintage) {
        super(host);

        mergedAdapter = new StableIdListAdapter();
        rowBuilder = new LogAdapter(mergedAdapter, activity);

        mergedAdapter.addAdapter(rowBuilder);

        reviewsAdapter = new CurrentUserReviewAdapter(activity, mergedAdapter);
        mergedAdapter.addAdapter(reviewsAdapter);

        // Lets the reviews adapter label reviews whose year differs from this vintage.
        this.reviewsAdapter.currentVintage = vintage;
    }

    /**
     * Always one item, however many rows or reviews the nested list holds.
     */
    @Override public final int baseItemCount() {
        return 1;
    }

    @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogViewHolder logHolder = (LogViewHolder) holder;
        // Read at bind time, so the header only changes when the host rebinds this item after the
        // rows or reviews change.
        logHolder.headerText.setVisibility(mergedAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LogViewHolder holder = new LogViewHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.log_entry_v2, parent,
                false));

        RecyclerView logEntries = holder.logEntries;
        // Every created holder attaches the same merged adapter, so each holds the same rows and
        // reviews.
        logEntries.setAdapter(mergedAdapter);
        // The nested list's size depends on its contents, which change as rows and reviews are
        // added.
        logEntries.setHasFixedSize(false);
        return holder;
    }

    public final void refreshRowsDefault() {
        rowBuilder.removeItem(2);
    }

    /**
     * Needed after any add...Row call or setReviews, since those only edit the lists.
     */
    public final void refreshAdapters() {
        rowBuilder.notifyChanged();
        reviewsAdapter.notifyChanged();
    }

    public final void setReviews(List<Review> reviews) {
        CurrentUserReviewAdapter reviewsAdapter = this.reviewsAdapter;
        // Locks on the reviews adapter, as its bind and item count do, so clear and addAll appear
        // to readers as one step. A null list throws from addAll after the clear, leaving the list
        // empty.
        synchronized (reviewsAdapter) {
            reviewsAdapter.reviews.clear();
            reviewsAdapter.reviews.addAll(reviews);
        }
    }

    /**
     * Adds the row only when UserVintageUtils.isWishlisted says so and returns whether it did; the
     * row carries a trash action labelled remove.
     */
    public final boolean addWishlistRow(UserVintage vintage, Vintage selectedVintage) {
        LogAdapter rowAdapter = this.rowBuilder;
        boolean added = false;
        if (UserVintageUtils.isWishlisted(vintage, selectedVintage)) {
            ActionClickListener removeClick =
                    new ActionClickListener(7, vintage, selectedVintage);
            rowAdapter.items.add(0, new DetailRow(1, R.drawable.ic_wishlist_16dp,
                    rowAdapter.activity.getString(R.string.wish_listed), null,
                    R.drawable.btn_trash_small, R.string.remove, removeClick));
            added = true;
        }
        return added;
    }

    public final void addDrinkingWindowRow(UserVintage userVintage) {
        LogAdapter rowAdapter = this.rowBuilder;
        DrinkingWindow drinkingWindow = null;

        // A null user vintage or one without a drinking window adds no row.
        if (userVintage != null) {
            drinkingWindow = userVintage.getDrinkingWindow();
        }

        if (drinkingWindow != null) {
            int startYear = drinkingWindow.getStart_year();
            int endYear = drinkingWindow.getEnd_year();
            // Shows the start and end year joined by " - ".
            String text = startYear + " - " + endYear;

            View.OnClickListener openWineDetailsClick =
                    new DrinkingWindowClickListener(rowAdapter, startYear, endYear);

            rowAdapter.items.add(0, new DetailRow(11, R.drawable.ic_date_24, text,
                    openWineDetailsClick, null, null, null));
        }
    }

    public final void addPriceRow(UserVintage userVintage) {
        LogAdapter rowAdapter = this.rowBuilder;

        // The user vintage must not be null. The row's date is the local price's creation time
        // when a price exists, otherwise the user vintage's own creation time.
        Date scannedDate = (userVintage.getLocal_price() != null)
                ? userVintage.getLocal_price().getCreated_at()
                : userVintage.getCreated_at();

        String formattedTime =
                TextUtils.getTime(scannedDate, LocaleProvider.getInstance().getLocale(), CoreApplication.appContext);

        View.OnClickListener listener;
        ScannedAtClickListener scannedAtClick = new ScannedAtClickListener(rowAdapter, userVintage, 1);
        String text;
        // Opens where the vintage was scanned, with its vintage id.
        View.OnClickListener vintageScannedOn =
                new ScannedAtClickListener(rowAdapter, userVintage, 0);
        // Picks a format: a named price location gives the 4 format with that name; otherwise
        // price and place give 4 with the place name, place alone gives 2, price alone gives 3,
        // and neither gives 1 with no listener. The time is always upper-cased with English rules,
        // whatever the app locale.
        if (userVintage.getLocal_price() == null || userVintage.getLocal_price().getLocal_location() == null || android.text.TextUtils.isEmpty(
                userVintage.getLocal_price().getLocal_location().getName())) {
            if (userVintage.getLocal_price() != null && userVintage.getPlace() != null) {
                text = rowAdapter.activity.getString(R.string.date_location_price_placeholder_for_log_4,
                        formattedTime.toUpperCase(Locale.ENGLISH), userVintage.getPlace().getName(), androidx.window.layout.d_2.f0(userVintage));
                listener = scannedAtClick;
            } else if (userVintage.getPlace() != null) {
                text = rowAdapter.activity.getString(R.string.date_location_price_placeholder_for_log_2,
                        formattedTime.toUpperCase(Locale.ENGLISH), userVintage.getPlace().getName());
                listener = scannedAtClick;
            } else if (userVintage.getLocal_price() != null) {
                text = rowAdapter.activity.getString(R.string.date_location_price_placeholder_for_log_3,
                        formattedTime.toUpperCase(Locale.ENGLISH), androidx.window.layout.d_2.f0(userVintage));
                listener = vintageScannedOn;
            } else {
                text = rowAdapter.activity.getString(R.string.date_location_price_placeholder_for_log_1,
                        formattedTime.toUpperCase(Locale.ENGLISH));
                listener = null;
            }
        } else {
            text = rowAdapter.activity.getString(R.string.date_location_price_placeholder_for_log_4,
                    formattedTime.toUpperCase(Locale.ENGLISH), userVintage.getLocal_price().getLocal_location().getName(), androidx.window.layout.d_2.f0(userVintage));
            listener = vintageScannedOn;
        }

        // Appended at the end, unlike most rows, which go to the front.
        rowAdapter.items.add(new DetailRow(2, R.drawable.ic_price_16dp, text, listener
                , null, null, null));
    }

    public final void addPersonalNoteRow(UserVintage userVintage) {
        LogAdapter rowAdapter = this.rowBuilder;

        // The same listener serves both the row tap and its edit action.
        CellarVintageClickListener openNoteClick = new CellarVintageClickListener(rowAdapter, userVintage, 1);
        rowAdapter.items.add(0, new DetailRow(4, R.drawable.ic_paperclip_16dp,
                userVintage.getPersonal_note(), openNoteClick, R.drawable.ic_edit, R.string.edit,
                openNoteClick));
    }

    public final void addPlaceRow(UserVintage userVintage) {
        LogAdapter rowAdapter = this.rowBuilder;

        Place place = userVintage.getPlace();

        // A user vintage without a place adds no row.
        if (place != null) {
            ScannedAtClickListener placeAction = new ScannedAtClickListener(rowAdapter, userVintage, 0);
            rowAdapter.items.add(new DetailRow(3, R.drawable.ic_location_16dp,
                    place.getName(), placeAction, null, null, null));
        }
    }

    public final void addCellaredBeforeRow(UserVintage userVintage) {
        LogAdapter rowAdapter = this.rowBuilder;

        // Only for a vintage cellared at some point (cellared_at set) that now has none left. The
        // text holds HTML markup, a line break and a font color around the second string.
        if(userVintage != null && userVintage.getCellared_at() != null && userVintage.getCellar_count() == 0){
            CellarVintageClickListener viewCellarClick = new CellarVintageClickListener(rowAdapter, userVintage, 0);
            rowAdapter.items.add(0, new DetailRow(6, R.drawable.ic_cellar_front_16dp,
                    rowAdapter.activity.getString(R.string.none_left_in_you_cellar) + "<br/>"+
                            "<font color=\"#a8a5a3\">"+
                            rowAdapter.activity.getString(R.string.you_had_this_before)+
                            "</font>",
                    viewCellarClick, null, null, null));
        }
    }

    public final void addOtherUsersRow(Vintage selectedVintage, int size) {
        LogAdapter rowAdapter = this.rowBuilder;
        // Fewer than two adds no row; size is both the plural selector and the number in the text,
        // so 3 picks the plural form for 3 and shows 3.
        if (size >= 2) {
            String formattedString =
                    rowAdapter.activity.getResources().getQuantityString(R.plurals
                            .x_other_user_vintage_in_my_wines, size, size);
            ClickDispatcher viewCellarClickListener =
                    new ClickDispatcher(9, rowAdapter, selectedVintage);
            rowAdapter.items.add(0, new DetailRow(7, R.drawable.ic_bottles_16dp,
                    formattedString, viewCellarClickListener, null, null, null));
        }
    }

    public final void addCellarHistoryRow(UserVintage userVintage, Vintage selectedVintage) {
        LogAdapter rowAdapter = this.rowBuilder;

        MultiActionClickListener cellarEventClick = new MultiActionClickListener(3, rowAdapter, userVintage, selectedVintage);
        String cellarEventText = null;

        // A null selected vintage leaves the text null, so no row is added.
        if (selectedVintage != null) {
            long vintageId = selectedVintage.getId();

            // Latest cellared user vintage of the current user for this vintage
            org.greenrobot.greendao.query.QueryBuilder userVintageQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
            // Matches user vintages with bottles in the cellar, belonging to the current user, for
            // this vintage id.
            org.greenrobot.greendao.query.WhereCondition cellaredCondition = UserVintageDao.Properties.Cellar_count.gt(0);
            org.greenrobot.greendao.query.WhereCondition[] userVintageConditions = {AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), UserVintageDao.Properties.Vintage_id.eq(vintageId)};
            userVintageQuery.where(cellaredCondition, userVintageConditions);
            // greenDAO's unique() throws when more than one row matches; limiting to one row
            // avoids that, and no match gives null.
            userVintageQuery.limit(1);
            UserVintage existingCellaredVintage = (UserVintage) userVintageQuery.unique();
            if (existingCellaredVintage != null) {

                // Bottle count formatted by plural, then used as an argument of the history text.
                int bottleCount = existingCellaredVintage.getCellar_count();
                String bottleString = rowAdapter.activity.getResources()
                        .getQuantityString(R.plurals.bottle_plural,
                                bottleCount, bottleCount);

                org.greenrobot.greendao.query.QueryBuilder cellarQuery = DatabaseHelper.getUserCellarDao2().queryBuilder();
                org.greenrobot.greendao.query.WhereCondition cellarCondition = UserCellarDao.Properties.Local_cellar_id.eq(vintageId);
                org.greenrobot.greendao.query.WhereCondition[] noConditions = new org.greenrobot.greendao.query.WhereCondition[0];
                cellarQuery.where(cellarCondition, noConditions);
                UserCellar userCellar = (UserCellar) LogHelpers.queryWithArgs(cellarQuery, " DESC",
                        new org.greenrobot.greendao.Property[]{UserCellarDao.Properties.Created_at}, 1);

                if (userCellar != null) {
                    int count = userCellar.getCount();
                    Date timeCreateAt = userCellar.getCreated_at();

                    // Only add and consume entries produce text; any other type leaves it null and
                    // adds no row. The entry's count picks the plural and fills the text with the
                    // bottle string and the formatted creation date.
                    if (CellarHistoryType.add.equals(userCellar.getType())) {
                        cellarEventText = rowAdapter.activity.getResources().getQuantityString(
                                R.plurals.cellar_history_added, count, bottleString, count,
                                DateFormats.dateFormat.format(timeCreateAt));
                    } else if (CellarHistoryType.consume.equals(userCellar.getType())) {
                        cellarEventText = rowAdapter.activity.getResources().getQuantityString(
                                R.plurals.cellar_history_drank, count, bottleString, count,
                                DateFormats.dateFormat.format(timeCreateAt));
                    }
                }
            }

        }

        // A row is added only when a history text was built.
        if (cellarEventText != null) {
            rowAdapter.items.add(0, new DetailRow(5, R.drawable.ic_cellar_front_16dp,
                    cellarEventText, cellarEventClick, null, null, null));
        }
    }

    /**
     * Holds the header and the nested list that shows the merged rows and reviews.
     */
    public static final class LogViewHolder extends RecyclerView.ViewHolder {
        public final TextView headerText;
        public final RecyclerView logEntries;

        public LogViewHolder(View itemView) {
            super(itemView);

            headerText = (TextView) itemView.findViewById(R.id.header_text);
            logEntries = (RecyclerView) itemView.findViewById(R.id.log_entries);
        }
    }
}
