/*
 * Shows, as one text row each, the reviews that other users wrote for one vintage. The reviews are
 * read straight from the local greenDAO tables, synchronously in onCreate, and nothing refreshes
 * the list afterwards. describe turns a review into the text that follows the author's alias.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.User;

import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

import soltator.database.DatabaseHelper;

/**
 * The stored reviews of other users for the vintage passed under "VINTAGE_ID", newest first. The
 * current user's own review is left out.
 */
public class FriendsReviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, so the query matches only reviews stored with vintage id 0.
        long vintageId = getIntent().getLongExtra("VINTAGE_ID", 0L);
        ListView list = new ListView(this);
        setContentView(list);

        // The two where conditions must both hold. orderDesc on Created_at puts the newest review
        // first.
        List<Review> reviews = DatabaseHelper.getReviewDao().queryBuilder()
                .where(ReviewDao.Properties.VintageId.eq(vintageId),
                        ReviewDao.Properties.UserId.notEq(CoreApplication.getCurrentUserId()))
                .orderDesc(ReviewDao.Properties.Created_at)
                .list();
        List<String> rows = new ArrayList<>();
        for (Review review : reviews) {
            User user = review.getReview_user();
            String line = describe(review);
            // A review with no user or no alias shows only the rating and note, with no name
            // prefix.
            rows.add(user != null && user.getAlias() != null ? user.getAlias() + ": " + line : line);
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /** A review as one line: the rating, then the note when there is one. */
    public static String describe(Review review) {
        // For example, rating 4.0 with note "Smooth" gives "4.0  Smooth", while a null rating with
        // an empty note gives just the en dash.
        String rating = review.getRating() != null ? String.valueOf(review.getRating()) : "\u2013";
        String note = review.getNote();
        return note == null || note.isEmpty() ? rating : rating + "  " + note;
    }
}
