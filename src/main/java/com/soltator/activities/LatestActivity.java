/*
 * Shows one stored vintage's reviews in a RecyclerView and asks LatestReviewsLoadTask for one page
 * at a time. A load starts once at creation and again whenever scrolling shows the last row.
 * loadNextPage's guard on loadTask and currentPage stops a second load while one is pending, and
 * stops all loads after a short page. The adapter's reviews list is what that guard measures.
 * onDestroy cancels any pending task.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.holders.IdParamS;

import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * The latest reviews of one vintage ("VINTAGE_ID", the vintage's server id that is also its key in
 * the local database), newest first, a page at a time: the next page loads when the list is
 * scrolled to its end (LatestReviewsLoadTask).
 */
public class LatestActivity extends BaseFragmentActivity {
    /** Reviews asked for per page. */
    public static final int reviewsPerPage = 20;

    public Vintage vintage;
    /** The last page asked for; 0 before the first. */
    public int currentPage;
    /** The page load under way, or null. */
    public LatestReviewsLoadTask loadTask;
    public ReviewAdapter adapter;
    public LinearLayoutManager layoutManager;
    public TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.latest_activity);

        long vintageId = getIntent().getLongExtra("VINTAGE_ID", 0L);
        // A missing extra (0) skips the database lookup and finishes the screen just as an unknown
        // id does.
        vintage = vintageId != 0L ? DatabaseHelper.getVintageDao2().load(vintageId) : null;
        // Without a stored vintage there are no reviews to ask for.
        if (vintage == null) {
            supportFinishAfterTransition();
            // Returning here means no views are looked up and no load starts for a screen that is
            // already finishing.
            return;
        }

        emptyView = findViewById(R.id.txtNoLatestReviews);
        RecyclerView recyclerView = findViewById(R.id.latestReviewsList);
        layoutManager = new LinearLayoutManager(this);
        adapter = new ReviewAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // This fires on every scroll step while the last row is visible, so duplicate
                // loads depend on loadNextPage's guard. With no rows, both sides are -1 and the
                // check passes.
                if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadNextPage();
                }
            }
        });
        // Only insertions hide the empty view; nothing here shows it again.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                emptyView.setVisibility(View.GONE);
            }
        });

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(R.string.latest_reviews);
        }
        // The first page is requested here, without waiting for a scroll.
        loadNextPage();
    }

    /**
     * Asks for the next page, unless a load is under way or the last page came back short (no
     * more reviews).
     */
    public final void loadNextPage() {
        // Worked example: before any load, 0 < 0 is false, so page 1 starts. With 20 reviews after
        // page 1, 20 < 20 is false, so page 2 can load. With 33 reviews after page 2, 33 < 40 is
        // true, so no more pages are asked for. While loadTask is non-null, every call returns
        // here.
        if (loadTask != null || adapter.reviews.size() < currentPage * reviewsPerPage) {
            return;
        }
        // currentPage is raised before the task starts, so the guard above counts this page as
        // already asked for.
        currentPage++;
        loadTask = new LatestReviewsLoadTask(this);
        loadTask.execute();
    }

    @Override
    public void onDestroy() {
        if (loadTask != null) {
            // cancel(true) may interrupt the task's background work. The field is cleared before
            // super tears down the screen.
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onEventMainThread(IdParamS idParamS) {
    }

    /** One row per review: author, rating and note. */
    public static final class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewHolder> {
        public final List<Review> reviews = new ArrayList<>();

        @NonNull
        @Override
        public ReviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ReviewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.latest_review_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ReviewHolder holder, int position) {
            Review review = reviews.get(position);
            // The author is loaded from the local user table on every bind, on the main thread. A
            // missing or unknown user shows an empty name.
            User user = review.getUserId() != null ? DatabaseHelper.getUserDao().load(review.getUserId()) : null;
            // The text is set even when empty, so a recycled row never keeps the previous review's
            // alias.
            holder.userText.setText(user != null && user.getAlias() != null ? user.getAlias() : "");
            Float rating = review.getRating();
            // Ratings of zero or less show blank. A rating of 3.75 shows as "3.8" (or "3,8" in a
            // comma locale).
            holder.ratingText.setText(rating != null && rating > 0f ? String.format(Locale.getDefault(), "%.1f", rating) : "");
            String note = review.getNote();
            // The note text is cleared even when hidden, so a recycled row never keeps an old
            // note.
            holder.noteText.setText(note != null ? note : "");
            // An empty note hides the view entirely, so the row leaves no gap for it.
            holder.noteText.setVisibility(note != null && !note.isEmpty() ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return reviews.size();
        }

        public static final class ReviewHolder extends RecyclerView.ViewHolder {
            public final TextView userText;
            public final TextView ratingText;
            public final TextView noteText;

            public ReviewHolder(View itemView) {
                super(itemView);
                userText = itemView.findViewById(R.id.txtLatestReviewUser);
                ratingText = itemView.findViewById(R.id.txtLatestReviewRating);
                noteText = itemView.findViewById(R.id.txtLatestReviewNote);
            }
        }
    }
}
