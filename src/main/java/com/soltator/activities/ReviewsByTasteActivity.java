/*
 * Shows the reviews of one wine that mention the notes of one flavor group. onCreate reads the
 * wine id and Flavor from the intent, fills the header and the keyword strip, and starts a load
 * for every primary keyword. loadReviewsByKeywords resets the list and attaches a new
 * PagingScrollHelper, whose ReviewsPagingCallbacks is asked for page 0 at once. ReviewsCallback
 * turns each page response into ReviewAdapter rows and creates the adapter on the first page.
 * ReviewAdapter reads KeywordAdapter's selectedKeywords to choose its heading and which matched
 * words to highlight, and onActivityResult copies like and comment changes back into
 * selectedReview.
 */
package com.soltator.activities;

import app.ui.MultiActionClickListener;
import app.ui.MultiActionClickListener2;
import app.ui.ReviewsPagingCallbacks;
import app.ui.ViewClickListener;

import app.clicks.SwitchClickListener;
import network2.ApiClient;
import app.locale.LocaleProvider;
import app.dispatch5.FontLoader;
import app.ui2.FlavorKeywordDetector;
import app.ui2.LanguageUtils;
import app.ui2.MentionTextHelper;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserContext;
import com.soltator.jsonModels.Flavor;
import com.soltator.jsonModels.FlavorKeyword;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.views.PagingScrollHelper;
import com.soltator.views.ReviewViewHelper;
import com.soltator.views.SpannableTextView;
import com.soltator.views.ViewUtils;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import soltator.web.app.R;

/**
 * Activity that shows the reviews of a wine mentioning the notes of a selected flavor group.
 */
public class ReviewsByTasteActivity extends BaseActivity {

    /**
     * Holds 0, used as the index of the first character when capitalizing and as the start value
     * of the keyword sum and its loop.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Boxed so that it stays null when the "wine_id" extra is absent, which onCreate checks before
     * it finishes the screen.
     */
    public Long wineId;
    /**
     * Its group supplies the header image, the strings and the colors, and ReviewAdapter keeps
     * only the matches of this group.
     */
    public Flavor selectedFlavor;
    public KeywordAdapter keywordAdapter;
    public ReviewAdapter reviewAdapter;
    public RecyclerView reviewsRecyclerView;
    public View progressBar;
    /**
     * The scroll listener of the current load; loadReviewsByKeywords removes the old one before
     * adding a new one, so two pagers never feed one list.
     */
    public PagingScrollHelper pagingHelper;
    /**
     * The only review that onActivityResult updates from the returned extras.
     */
    public ReviewBackend selectedReview;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reviews_by_taste_activity);
        if (getIntent().hasExtra("wine_id")) {
            this.wineId = getIntent().getLongExtra("wine_id", 0);
        }

        if (getIntent().hasExtra("selected_flavor")) {
            this.selectedFlavor = (Flavor) getIntent().getSerializableExtra("selected_flavor");
        }


        // This only asks the activity to finish; the method keeps running, so the group check
        // below is what stops header setup when no flavor came in.
        if (wineId == null || selectedFlavor == null) {
            supportFinishAfterTransition();
        }

        progressBar = findViewById(R.id.progress_bar);
        ImageView flavorImage = findViewById(R.id.group_image);
        TextView flavorHeading = findViewById(R.id.group_name);
        TextView reviewsCountHeading = findViewById(R.id.mentions_of);
        reviewsRecyclerView = findViewById(R.id.recycler_view_reviews);

        if (selectedFlavor == null || selectedFlavor.group == null) {
            return;
        }

        flavorImage.setImageResource(selectedFlavor.group.getDrawableResourceId());
        String tempHeading = getString(selectedFlavor.group.getStringResourceId());
        // Upper-cases only the first character, e.g. "earthy" becomes "Earthy"; a one-character
        // name becomes just that character upper-cased.
        String heading = Character.toUpperCase(tempHeading.charAt(DEFAULT_INDEX)) + (tempHeading.length() > 1 ? tempHeading.substring(1) : "");
        flavorHeading.setText(heading);

        // The same capitalized heading becomes the action bar title, and its up button is handled
        // in onOptionsItemSelected.
        getSupportActionBar().setTitle(heading);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewUtils.setActionBarTypeface(this);

        // Without a keyword list, the screen sets no count heading, builds no keyword strip and
        // loads no reviews.
        if (selectedFlavor.primary_keywords == null) {
            return;
        }

        // Sum the mention counts of all primary keywords
        int totalKeywords = DEFAULT_INDEX;
        for (int i = DEFAULT_INDEX; i < selectedFlavor.primary_keywords.size(); i++) {
            totalKeywords += selectedFlavor.primary_keywords.get(i).count;
        }

        // If one mention, make it simple "One mention of notes"
        if (totalKeywords == 1) {
            reviewsCountHeading.setText(getString(R.string.one_mention_of_x_notes, getString(selectedFlavor.group.getStringResourceId())));
        } else if (totalKeywords > 1) {
            // A total of 0 leaves the heading as the layout set it; e.g. counts 3 and 2 give 5,
            // which is formatted into the plural string.
            reviewsCountHeading.setText(getString(R.string.x_mentions_of_y_notes, totalKeywords, getString(selectedFlavor.group.getStringResourceId())));
        }
        RecyclerView primaryKeywordsView = findViewById(R.id.primary_keywords);
        // Created before the first load, so ReviewAdapter finds it when it binds rows; the chips
        // use the group's color resource.
        keywordAdapter = new KeywordAdapter(this, selectedFlavor.group.getColorResourceId(), selectedFlavor.primary_keywords);
        primaryKeywordsView.setAdapter(keywordAdapter);

        // The first load asks for reviews that match every primary keyword of the group.
        loadReviewsByKeywords(selectedFlavor.primary_keywords);
    }

    /**
     * Restarts the review list for a new keyword set: it clears the adapter, detaches the old
     * pager, shows the spinner and, when online, starts a new pager for the keyword ids.
     */
    public final void loadReviewsByKeywords(List<FlavorKeyword> keywords) {
        // A null adapter makes the next page response build a new adapter instead of appending to
        // the rows of the previous keyword set.
        reviewAdapter = null;
        reviewsRecyclerView.setAdapter(null);
        if (pagingHelper != null){
            reviewsRecyclerView.removeOnScrollListener(pagingHelper);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // When offline, the spinner is hidden and a snackbar is shown; no pager is attached, so
        // scrolling loads nothing until the next call.
        if (app.ui.AppUtils.isNetworkConnected()) {
            ArrayList<Long> keywordIds = new ArrayList<>();
            if (keywords != null) {
                for (FlavorKeyword keyword : keywords) {
                    keywordIds.add(keyword.id);
                }
            }
            // A null or empty keyword list sends no request and leaves the list empty with the
            // spinner hidden.
            if (!keywordIds.isEmpty()) {
                pagingHelper = new PagingScrollHelper(new ReviewsPagingCallbacks(this, keywordIds), null);
                reviewsRecyclerView.addOnScrollListener(pagingHelper);
                // Page 0 is asked for right away instead of waiting for the user to scroll.
                pagingHelper.callbacks.loadNextPage(0);
            } else if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            Snackbar.make(findViewById(android.R.id.content), R.string.please_make_sure_you_are_online, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 2004 with RESULT_OK while a review that has an activity is
        // selected; data is read without a null check, so such a result must carry an intent.
        if (requestCode == 2004 && resultCode == RESULT_OK && selectedReview != null && selectedReview.activity != null) {
            // Each extra defaults to -1, which means the value was not returned, so each count
            // changes only when it was provided.
            long activityId = data.getLongExtra("activity_id", -1);
            long likeId = data.getLongExtra("like", -1);
            int commentCount = data.getIntExtra("comments", -1);
            int likeCount = data.getIntExtra("like_count", -1);
            // A result for another activity id changes no review, but the list is still refreshed
            // below.
            if (selectedReview.activity.id == activityId) {
                if (selectedReview.activity.statistics != null) {
                    if (commentCount != -1) {
                        selectedReview.activity.statistics.setComments_count(commentCount);
                    }

                    if (likeCount != -1) {
                        selectedReview.activity.statistics.setLikes_count(likeCount);
                    }
                }

                // A returned like id marks the review as liked; without one the whole user_context
                // is dropped, so onBindViewHolder shows the likes box unchecked.
                if (likeId != -1) {
                    if (selectedReview.activity.user_context == null) {
                        selectedReview.activity.user_context = new UserContext();
                    }
                    selectedReview.activity.user_context.setLike_id(likeId);
                } else {
                    selectedReview.activity.user_context = null;
                }
            }
            // The whole list is redrawn, because the row position of selectedReview is not tracked
            // here.
            RecyclerView.Adapter reviewAdapter = this.reviewAdapter;
            if (reviewAdapter != null) {
                reviewAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen with its exit transition, like back.
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Takes one page of reviews: the first page builds the list's adapter, later pages are
     * appended. A page shorter than 20 ends paging; a failed page can be asked for again.
     */
    public static final class ReviewsCallback implements retrofit2.Callback<List<ReviewBackend>> {
        public final ReviewsByTasteActivity activity;

        public ReviewsCallback(ReviewsByTasteActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(retrofit2.Call<List<ReviewBackend>> call, retrofit2.Response<List<ReviewBackend>> response) {
            // A response that arrives after the activity began finishing is dropped, so its views
            // are not touched.
            if (activity.isFinishing()) {
                return;
            }
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.GONE);
            }
            // A failed response or an empty body is treated as an empty page, so the adapter code
            // below has only one path.
            List<ReviewBackend> page = response.isSuccessful() && response.body() != null ? response.body() : new ArrayList<>();
            ReviewAdapter adapter = activity.reviewAdapter;
            if (adapter == null) {
                // The page is copied into a new ArrayList that later pages extend with addAll;
                // "activity.new" is needed because ReviewAdapter is an inner class.
                adapter = activity.new ReviewAdapter(activity, new ArrayList<>(page));
                activity.reviewAdapter = adapter;
                activity.reviewsRecyclerView.setAdapter(adapter);
            } else {
                adapter.reviews.addAll(page);
            }
            // Clearing loadingMore hides the spinner in the last row on the redraw that follows.
            adapter.loadingMore = false;
            adapter.notifyDataSetChanged();
            if (activity.pagingHelper != null) {
                // A successful page reports its size to the pager; an unsuccessful response calls
                // setRetry instead, having added nothing to the list.
                if (response.isSuccessful()) {
                    activity.pagingHelper.setAdded(page.size());
                } else {
                    activity.pagingHelper.setRetry();
                }
            }
        }

        @Override
        public void onFailure(retrofit2.Call<List<ReviewBackend>> call, Throwable t) {
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.GONE);
            }
            if (activity.reviewAdapter != null) {
                activity.reviewAdapter.loadingMore = false;
                activity.reviewAdapter.notifyDataSetChanged();
            }
            if (activity.pagingHelper != null) {
                activity.pagingHelper.setRetry();
            }
        }
    }

    /**
     * Binds one review per row, and row 0 also carries the list heading; it is an inner class
     * because it reads selectedFlavor, keywordAdapter and the activity's string and context
     * methods.
     */
    public final class ReviewAdapter extends RecyclerView.Adapter {

        /**
         * Not final: callbacks append pages to this list in place, and the top-level
         * ReviewsCallback may replace it when it is null.
         */
        public List<ReviewBackend> reviews;
        public final FragmentActivity activity;
        /**
         * Set true while another page is loading; the last row then shows its progress indicator,
         * and the callbacks reset it.
         */
        public boolean loadingMore;
        /**
         * Languages from LanguageUtils.getBingLanguages(); a review in a language outside this set
         * gets a translate link.
         */
        public final Set<String> supportedLanguages;

        public ReviewAdapter(ReviewsByTasteActivity activity, List<ReviewBackend> reviews) {
            this.supportedLanguages = LanguageUtils.getBingLanguages();
            this.activity = activity;
            this.reviews = reviews;
        }

        @Override
        public final int getItemCount() {
            return reviews != null ? reviews.size() : 0;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ReviewViewHolder viewHolder = (ReviewViewHolder) holder;
            // Holders are recycled, so the heading is hidden on every row first and shown again
            // only at position 0.
            viewHolder.headingView.setVisibility(View.GONE);
            if (position == 0) {
                String text = "";
                viewHolder.headingView.setVisibility(View.VISIBLE);
                // If no keywords selected, show simple string containing keywords of group name
                if (keywordAdapter == null || keywordAdapter.selectedKeywords == null) {
                    if (selectedFlavor.group != null) {
                        text = getString(R.string.reviews_with_x_mentions, getString(selectedFlavor.group.getStringResourceId()));
                    }
                } else {
                    // E.g. one selected "cherry" gives reviews_with_x_mentions with "cherry", two
                    // or more give the generic string, and none falls back to the group's name.
                    int keywordsCount = keywordAdapter.selectedKeywords.size();
                    // If one keyword, show simple "reviews with keyword ..."
                    if (keywordsCount == 1) {
                        FlavorKeyword selectedKeyword = keywordAdapter.selectedKeywords.get(0);
                        text = getString(R.string.reviews_with_x_mentions, selectedKeyword.name);

                    } else if (keywordsCount >= 1) {
                        // If more than one keyword, show "reviews with selected keywords"
                        text = getString(R.string.reviews_with_selected_mentions);
                    } else if (selectedFlavor.group != null) {
                        text = getString(R.string.reviews_with_x_mentions, getString(selectedFlavor.group.getStringResourceId()));
                    }
                }

                viewHolder.headingView.setText(text);
            }
            ReviewBackend review = reviews.get(position);
            List<FlavorKeywordDetector.FlavorMatch> matches = new ArrayList<>(review.getColorMetadata().length());

            // Parse matches from review meta and add the relevant one to the list
            FlavorKeywordDetector.FlavorMatch[] flavorMatches = ApiClient.gson.fromJson(review.getColorMetadata(), FlavorKeywordDetector.FlavorMatch[].class);
            for (FlavorKeywordDetector.FlavorMatch match : flavorMatches) {
                // Groups are compared by name(), so only matches of the current flavor group reach
                // the highlighting and the row's click listener.
                if (match.flavorGroup.name().equals(selectedFlavor.group.name())) {
                    matches.add(match);
                }
            }

            float rating = review.getRating();
            TextView ratingView = viewHolder.ratingView;
            // The helper sets both the rating text and its icon on the rating view.
            ReviewViewHelper.setRatingTextAndIcon(ratingView, rating);
            String note = review.getNote();
            // Replace the found mentions in the note, starting from the end so earlier offsets stay valid
            if (!TextUtils.isEmpty(note)) {
                ArrayList<MentionTextHelper.MentionMatch> mentions = MentionTextHelper.getInstance().parseMentions(note);
                if (!mentions.isEmpty()) {
                    StringBuilder builder = new StringBuilder(note);
                    Collections.reverse(mentions);
                    for (MentionTextHelper.MentionMatch mention : mentions) {
                        builder.replace(mention.start, mention.end, mention.text);
                    }
                    note = builder.toString();
                }
            }

            // If not keywords matched in review text then add it as simple
            if (matches.isEmpty()) {
                viewHolder.reviewTextView.setText(note);

            } else {

                // Remove keywords highlighting for keywords that are not selected
                Spannable spannable = new SpannableString(note);
                for (FlavorKeywordDetector.FlavorMatch match : matches) {
                    boolean isKeywordSelected = true;
                    // With no keyword selected, every match stays highlighted; otherwise a match
                    // counts only when its text in the note equals a selected name ignoring case,
                    // e.g. "Cherry" matches the keyword "cherry".
                    if (!keywordAdapter.selectedKeywords.isEmpty()) {
                        // When a match's offsets fall outside the note, substring throws;
                        // isKeywordSelected is already false by then, so that match stays plain.
                        try {
                            isKeywordSelected = false;
                            for (FlavorKeyword keyword : keywordAdapter.selectedKeywords) {
                                if (keyword.name.equalsIgnoreCase(note.substring(match.start, match.end))) {
                                    isKeywordSelected = true;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            // Ignore
                        }
                    }
                    if (isKeywordSelected) { // Set custom font for selected keyword
                        try {
                            // Two spans cover the same range, the medium font and the group's
                            // color; if either step throws, the spans not yet set for that match
                            // are skipped.
                            spannable.setSpan(new SpannableTextView.CustomTypefaceSpan(FontLoader.load(getBaseContext(), R.font.graphik_medium)),
                                    match.start, match.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, match.flavorGroup.getColorResourceId())),
                                    match.start, match.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (Exception e) {
                            // Just ignore and leave as is.
                        }
                    }
                }

                viewHolder.reviewTextView.setText(spannable);
            }
            // Don't show the other vintage in this context
            TextView otherVintageView = null;
            ReviewViewHelper.setReviewTextWithRatingAndVintageOffset(viewHolder.reviewTextView, ratingView, otherVintageView, null);
            // Reset before binding, since a recycled holder may still carry the last review's
            // likes, visibility and listeners; tag 0 stands for no likes.
            viewHolder.likesCheckBox.setTag(0);
            viewHolder.likesCheckBox.setVisibility(View.GONE);
            viewHolder.commentsView.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.commentsView.setOnClickListener(null);

            // Show likes and comment counter only if we have an activity
            if (review.activity != null) {
                if (review.activity.statistics != null) {
                    int likesCount = review.activity.statistics.getLikes_count();
                    // A like count above zero is formatted with the app locale, and zero shows
                    // empty text; the comment count follows the same rule, and the count is stored
                    // as the checkbox tag.
                    viewHolder.likesCheckBox.setText(likesCount > 0 ? String.format(LocaleProvider.getInstance().getLocale(), "%d", likesCount) : "");
                    viewHolder.likesCheckBox.setTag(likesCount);

                    viewHolder.commentsView.setText(review.activity.statistics.getComments_count() > 0 ? String.valueOf(review.activity.statistics.getComments_count()) : "");

                    // Checked only when user_context holds a like id, the state that
                    // onActivityResult keeps in step.
                    viewHolder.likesCheckBox.setChecked(review.activity.user_context != null && review.activity.user_context.getLike_id() != null);
                    viewHolder.likesCheckBox.setVisibility(View.VISIBLE);
                    viewHolder.commentsView.setVisibility(View.VISIBLE);
                }
                // Only reviews with an activity get listeners: the row and the comments view share
                // one MultiActionClickListener built with the review and its group matches, and
                // the likes box gets a MultiActionClickListener2 that also takes the holder.
                MultiActionClickListener listener = new MultiActionClickListener(1, this, review, matches);
                viewHolder.commentsView.setOnClickListener(listener);
                viewHolder.itemView.setOnClickListener(listener);
                viewHolder.likesCheckBox.setOnClickListener(new MultiActionClickListener2(0, this, viewHolder, review));
            }

            // Formats the created time as relative text, passing a null Locale and the application
            // context.
            String daysPassed = com.soltator.views.TextUtils.getTime(review.getCreated_at(), (java.util.Locale) null, CoreApplication.appContext);
            viewHolder.daysAgoView.setText(daysPassed);
            ReviewViewHelper.setUserNameAndBadge(review, viewHolder.aliasView, viewHolder.profileImageView, viewHolder.featuredImageView);

            // The alias and the profile image share one listener for this review.
            SwitchClickListener switchClickListener = new SwitchClickListener(3, this, review);
            viewHolder.aliasView.setOnClickListener(switchClickListener);
            viewHolder.profileImageView.setOnClickListener(switchClickListener);
            // Hidden by default, because recycled holders may still show the link from an earlier
            // review.
            viewHolder.translateView.setVisibility(View.GONE);

            // The link needs a non-empty language outside supportedLanguages and a non-empty note;
            // the underline flag is added to the current paint flags.
            if (LanguageUtils.isOtherLanguage(review.getLanguage(), supportedLanguages) && !TextUtils.isEmpty(review.getLanguage()) && !TextUtils.isEmpty(review.getNote())) {
                viewHolder.translateView.setPaintFlags(viewHolder.translateView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                viewHolder.translateView.setVisibility(View.VISIBLE);
                // The translation popover opens over the link, with the note and its language.
                viewHolder.translateView.setOnClickListener(v -> {
                    // The link's position on screen and its height plus top padding are sent as
                    // the popover's anchor.
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    Intent translateIntent = new Intent(ReviewsByTasteActivity.this, TranslationActivity.class);
                    translateIntent.putExtra("BUNDLE_KEY_TEXT_TO_TRANSLATE", review.getNote());
                    translateIntent.putExtra("BUNDLE_KEY_FROM", review.getLanguage());
                    translateIntent.putExtra("BUNDLE_KEY_ANCHOR_LEFT", location[0]);
                    translateIntent.putExtra("BUNDLE_KEY_ANCHOR_TOP", location[1]);
                    translateIntent.putExtra("BUNDLE_KEY_ANCHOR_HEIGHT", v.getHeight() + v.getPaddingTop());
                    startActivity(translateIntent);
                });
            }

            final View itemProgessView = viewHolder.progressIndicator;
            itemProgessView.setVisibility(View.GONE);

            // The footer spinner shows only on the last row while loadingMore is true.
            if (loadingMore) {
                if (position == getItemCount() - 1) {
                    itemProgessView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent but not attached, since RecyclerView adds the row
            // itself.
            return new ReviewViewHolder(LayoutInflater.from(activity).inflate(R.layout.review_by_flavor, parent, false));
        }

        public final class ReviewViewHolder extends RecyclerView.ViewHolder {

            public final TextView headingView;
            public final TextView reviewTextView;
            public final TextView ratingView;
            public final ImageView profileImageView;
            public final ImageView featuredImageView;
            public final TextView aliasView;
            public final TextView daysAgoView;
            public final CheckBox likesCheckBox;
            public final TextView commentsView;
            public final View progressIndicator;
            public final TextView translateView;

            public ReviewViewHolder(View itemView) {
                super(itemView);
                headingView = itemView.findViewById(R.id.heading);
                reviewTextView = itemView.findViewById(R.id.review);
                TextView otherVintageView = itemView.findViewById(R.id.other_vintage);
                translateView = itemView.findViewById(R.id.translate);
                ratingView = itemView.findViewById(R.id.rating);
                profileImageView = itemView.findViewById(R.id.profile_image);
                featuredImageView = itemView.findViewById(R.id.featured_image_view);
                aliasView = itemView.findViewById(R.id.alias);
                daysAgoView = itemView.findViewById(R.id.days_ago);
                likesCheckBox = itemView.findViewById(R.id.likes);
                commentsView = itemView.findViewById(R.id.comments);
                progressIndicator = itemView.findViewById(R.id.progress_bar);
            }
        }
    }

    /**
     * Keyword chips of the flavor group in the group's color; ReviewAdapter reads its
     * selectedKeywords to choose its heading and highlighting.
     */
    public final class KeywordAdapter extends RecyclerView.Adapter {

        public final Context context;
        public final int colorResourceId;
        public final List<FlavorKeyword> keywords;
        /**
         * Starts empty, so at first every match is highlighted; contains() relies on
         * FlavorKeyword's equals.
         */
        public final ArrayList<FlavorKeyword> selectedKeywords = new ArrayList<>();

        public KeywordAdapter(Context context, int colorResourceId, List<FlavorKeyword> keywords) {
            this.context = context;
            this.colorResourceId = colorResourceId;
            this.keywords = keywords;
        }

        @Override
        public final int getItemCount() {
            return keywords != null ? keywords.size() : 0;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            KeywordViewHolder viewHolder = (KeywordViewHolder) holder;
            final FlavorKeyword keyword = keywords.get(position);
            // A selected chip gets a filled background tinted with the group color, a light icon
            // and title, and its count in the group color; an unselected chip swaps these.
            // mutate() keeps a tint from reaching other chips that share the same drawable state.
            if (selectedKeywords.contains(keyword)) {
                viewHolder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.keyword_item_default).mutate());
                DrawableCompat.setTint(viewHolder.container.getBackground().mutate(), ContextCompat.getColor(context, colorResourceId));
                DrawableCompat.setTint(viewHolder.imageView.getDrawable().mutate(), ContextCompat.getColor(context, R.color.glass_bright));
                viewHolder.countView.setTextColor(ContextCompat.getColor(context, colorResourceId));
                viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.glass_bright));
            } else {
                viewHolder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.keyword_item_background).mutate());
                DrawableCompat.setTint(viewHolder.imageView.getDrawable().mutate(), ContextCompat.getColor(context, colorResourceId));
                viewHolder.countView.setTextColor(ContextCompat.getColor(context, R.color.glass_bright));
                viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.smoke_light));
            }

            // Shorten large counts, e.g. 1.5k, 12k or 99k+
            String thousandSuffix = getString(R.string.number_suffix_thousand);
            int count = keyword.count;
            Locale locale = LocaleProvider.getInstance().getLocale();
            String countText;
            // E.g. 999 gives "999", 1500 gives "1.5k", 1050 gives "1k", 12400 gives "12k", 99000
            // gives "99k" and 99001 gives "99k+".
            if (count <= 999) {
                countText = Integer.toString(count);
            } else if (count <= 99000) {
                int thousands = count / 1000;
                if (thousands <= 9) {
                    // The digit after the thousands digit; thousands of 9 or less means a count
                    // from 1000 to 9999, so the count always has a second digit.
                    String firstDecimal = Character.toString(Integer.toString(count).charAt(1));
                    if ("0".equals(firstDecimal)) {
                        countText = thousands + thousandSuffix;
                    } else {
                        // The separator follows the locale, e.g. a German locale gives "1,5k";
                        // without a locale a dot is used.
                        String separator = locale != null
                                ? String.valueOf(DecimalFormatSymbols.getInstance(locale).getDecimalSeparator())
                                : ".";
                        countText = Integer.toString(thousands) + separator + firstDecimal + thousandSuffix;
                    }
                } else {
                    countText = thousands + thousandSuffix;
                }
            } else {
                countText = "99" + thousandSuffix + "+";
            }
            viewHolder.countView.setText(countText);
            // The title is set only for a non-empty name, with its first letter upper-cased like
            // the activity heading.
            if (!TextUtils.isEmpty(keyword.name)) {
                String tempHeading = keyword.name;
                String heading = Character.toUpperCase(tempHeading.charAt(DEFAULT_INDEX)) + (tempHeading.length() > 1 ? tempHeading.substring(1) : "");
                viewHolder.titleView.setText(heading);
            }

            // A new listener on each bind ties the click to the keyword and holder at this
            // position.
            viewHolder.itemView.setOnClickListener(new ViewClickListener(0, this, keyword, viewHolder));
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new KeywordViewHolder(LayoutInflater.from(context).inflate(R.layout.primary_keyword_item, parent, false));
        }

        public final class KeywordViewHolder extends RecyclerView.ViewHolder {

            public final TextView titleView;
            public final TextView countView;
            public final ImageView imageView;
            public final View container;

            public KeywordViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.container);
                imageView = itemView.findViewById(R.id.image_view);
                countView = itemView.findViewById(R.id.count);
                titleView = itemView.findViewById(R.id.title);
            }
        }
    }

}
