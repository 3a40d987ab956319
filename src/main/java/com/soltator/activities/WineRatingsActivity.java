package com.soltator.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;

import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

import soltator.database.DatabaseHelper;

/**
 * The stored ratings of all vintages of the wine passed under ARG_WINE_ID, newest first: each row
 * shows the rating and the note.
 */
public class WineRatingsActivity extends AppCompatActivity {
    public static final String ARG_WINE_ID = "ARG_WINE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long wineId = getIntent().getLongExtra(ARG_WINE_ID, 0L);
        ListView list = new ListView(this);
        setContentView(list);

        List<Vintage> vintages = DatabaseHelper.getVintageDao().queryBuilder()
                .where(VintageDao.Properties.Wine_id.eq(wineId), new WhereCondition[0])
                .list();
        List<Long> vintageIds = new ArrayList<>();
        for (Vintage vintage : vintages) {
            vintageIds.add(vintage.getId());
        }
        List<String> rows = new ArrayList<>();
        if (!vintageIds.isEmpty()) {
            List<Review> reviews = DatabaseHelper.getReviewDao().queryBuilder()
                    .where(ReviewDao.Properties.VintageId.in(vintageIds), new WhereCondition[0])
                    .orderDesc(ReviewDao.Properties.Created_at)
                    .list();
            for (Review review : reviews) {
                rows.add(FriendsReviewActivity.describe(review));
            }
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
