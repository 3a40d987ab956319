/*
 * Drives a review-writing screen: it binds its views by hand, failing with the name of any missing
 * view, and lets a ReviewTextWatcher cap the mention-encoded note at 520 characters, post it to
 * the shared ReviewViewModel, search mentions and schedule flavour highlighting. Highlighting
 * passes from the watcher's timer to TypingTimerTask, then to one FlavourUpdateTask on a thread
 * pool, and back to showFlavourMatches on the UI thread. A shared one-element timestamp decides
 * whether a result is still current. For a known vintage it fetches taste characteristics and adds
 * a hidden FlavourFragment beside the review actions and mentions fragments, and drafts per user
 * vintage survive pause and resume.
 */
package com.soltator.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;

import app.adapters.ReviewAddonsAdapter;
import app.binding.SearchResultsBinding;
import app.binding3.AppBarBinding;
import app.binding3.SheetHeaderHolder;
import buttonbinding.DecimalReviewButtonsBinding;
import app.dispatch.CallbackDispatcher;
import app.fragments.callbacks.DecimalReviewCallbacks;
import app.fragments.callbacks.DecimalReviewLayoutListener;
import app.fragments.callbacks.FlavorGroupSumMapper;
import app.fragments.callbacks.HiltDecimalReviewFragment;
import app.fragments.callbacks.MultiActionConsumer;
import app.eventstore.MultiCallbackHandler;
import app.ui.AppHelpers;
import app.ui.ValueExtractor;
import app.ui.helpers.DecimalReviewPopup;
import app.util.ViewFinder;
import app.minelor.ClickDispatcher;
import app.minelor.ParentTouchListener;
import analytics.Analytics;
import soltator.database.DatabaseHelper;
import app.ui2.FlavorKeywordDetector;
import app.ui2.MentionTextHelper;
import app.ui2.UserMentionSearcher;
import app.ui2.ViewModelHelper;
import androidx.collection.LongSparseArray;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.soltator.ReviewDiscardListener;
import com.soltator.databasemanager.othermodels.FlavorGroup;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.helpers.StickyNestedScrollView;
import com.soltator.jsonModels.Flavor;
import com.soltator.jsonModels.FlavorKeyword;
import com.soltator.jsonModels.TasteCharacteristics;
import com.soltator.restmanager.vivinomodels.FlavorKeywordAndGroup;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.viewModels.ReviewViewModel;
import com.soltator.views.AnimationUtils;

import retrofit2.Call;
import retrofit2.Callback;
import collect.MultiValueMap;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import host.DecimalReviewHost;

import soltator.web.app.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DecimalReviewFragment extends HiltDecimalReviewFragment implements MentionTextHelper.MentionPopupListener, ReviewDiscardListener {

    /**
     * Set in onViewCreated from ViewModelHelper with the host activity, so it is null before then;
     * onPause, onResume, the text watcher and trackRatingSubmitted all read it without a null
     * check and rely on onViewCreated having run.
     */
    public ReviewViewModel viewModel;
    /**
     * Created and added to the child container in onViewCreated; it stays visible, unlike the
     * mentions and flavour fragments, which are added hidden.
     */
    public ReviewActionsFragment reviewActionsFragment;
    /**
     * Built in onViewCreated around the review note field; the text watcher calls runSearch on it
     * after every edit.
     */
    public UserMentionSearcher mentionsHelper;
    public MentionsFragment mentionsFragment;
    /**
     * Only set when the taste characteristics request succeeds, so it stays null when there is no
     * vintage, no alias words or a failed response.
     */
    public FlavourFragment flavourFragment;
    /**
     * Replaced with a fresh Timer by the text watcher on every edit and cancelled on the next one,
     * so only the task scheduled after the last edit fires. It is also cancelled in onDestroyView.
     */
    public Timer timer;
    /**
     * Guideline fraction used for the collapsed state while no chip in the chip group is checked;
     * a checked chip forces 0.3 instead.
     */
    public float guidelinePercent = 0.5f;
    /**
     * Assigned in onAttach, which throws if the attaching context does not implement
     * DecimalReviewHost, so it is never null once attached.
     */
    public DecimalReviewHost callback;
    /**
     * Removed and re-added through onStateChanged around programmatic edits, so those edits do not
     * run truncation, mention search and posting a second time.
     */
    public ReviewTextWatcher textWatcher;
    /**
     * Cached thread pool created in onViewCreated that runs FlavourUpdateTask; shut down in
     * onDestroyView and created anew the next time the view is created.
     */
    private ExecutorService flavourExecutor;

    /**
     * Must be non-null by onViewCreated whenever a vintage exists and the keyword detector has
     * alias words, because that is the only path that calls it.
     */
    public SoltatorGoRestInterface restInterface;

    /**
     * Built in onCreateView; every view access in these classes goes through it, so any method
     * touching a view needs onCreateView to have run first.
     */
    public AppBarBinding binding;

    // Unsaved review text per item, restored when the screen resumes.
    public static final LongSparseArray<String> drafts = new LongSparseArray<>();

    /**
     * One instance is reused for every flavour pass: TypingTimerTask stores the Editable in
     * pendingText and submits it. The task runs keyword detection off the UI thread and posts the
     * matches back only if the fragment is still attached and neither the timestamp nor the text
     * changed in the meantime.
     */
    public static final class FlavourUpdateTask implements Runnable {
        /**
         * Overwritten before each submit, so the task always analyses the Editable handed over by
         * the latest timer run.
         */
        public Editable pendingText;
        /**
         * Always a MultiCallbackHandler whose owner is the fragment and whose argument is the
         * shared long[] timestamp; run casts it back to reach both.
         */
        public final ReviewCallback holder;
        public final Context context;

        public FlavourUpdateTask(MultiCallbackHandler handler, Context context) {
            this.holder = handler;
            this.context = context;
        }

        @Override
        public final void run() {
            Context detectorContext = context;
            // The timestamp is captured before detection starts. A later TypingTimerTask that
            // writes a newer time marks this run's result as stale.
            final long requested = ((long[]) ((MultiCallbackHandler) holder).argument)[0];
            // Detection works on this String snapshot rather than the live Editable, which may
            // keep changing on the UI thread while this runs.
            final String analysed = pendingText.toString();
            final ArrayList matches = new ArrayList(FlavorKeywordDetector.getInstance(detectorContext).findFlavorMatches(analysed));
            final Editable text = pendingText;
            MultiCallbackHandler handler = (MultiCallbackHandler) holder;
            final DecimalReviewFragment fragment = (DecimalReviewFragment) handler.owner;
            // This is the same array that requested was read from; the UI runnable reads it again
            // to see whether a newer pass started.
            long[] timestamp = (long[]) handler.argument;
            // Nothing is posted when the activity is gone or finishing or the fragment is
            // detached, so stale work after leaving the screen is dropped.
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.isAdded()) {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The match offsets refer to analysed, so they are only applied to
                        // identical text. Example: this run read 1000, the user typed again, and
                        // the timer wrote 1250 before this runnable ran; 1250 != 1000, so these
                        // matches are discarded and the newer run colours the text.
                        if (timestamp[0] != requested || !text.toString().equals(analysed)) {
                            return;
                        }
                        fragment.showFlavourMatches(text, matches);
                    }
                });
            }
        }
    }

    /**
     * Edits the collapsed constraint set of the motion layout and applies it with updateState.
     * With no checked chip, getCheckedChipId returns -1 and the guideline goes to guidelinePercent
     * (0.5 unless changed); with any chip checked it goes to 0.3.
     */
    public final void updateGuidelinePosition() {
        ConstraintSet cs = ((MotionLayout) binding.motionView).getConstraintSet(R.id.state_collapsed);

        if (-1 == ((SheetHeaderHolder) binding.headerHolder).buttons.chipGroup.getCheckedChipId()) {
            int guidelineId = ((Guideline) binding.appBar).getId();
            cs.setGuidelinePercent(guidelineId, guidelinePercent);
        } else  {
            int guidelineId = ((Guideline) binding.appBar).getId();
            cs.setGuidelinePercent(guidelineId, 0.3f);
        }

        ((MotionLayout) binding.motionView).updateState(R.id.state_collapsed, cs);
    }

    /**
     * The 520-character limit and the remaining count are measured on this mention-encoded form,
     * not on the text as displayed in the field.
     */
    public final String getReviewText() {
        return MentionTextHelper.getInstance().encodeMentions(((EditText) ((SearchResultsBinding) binding.bodyHolder).searchField).getText().toString());
    }

    /**
     * Cuts the encoded text to limit characters with the watcher detached, so the setText does not
     * re-enter afterTextChanged. It then reattaches the watcher and moves the cursor to the end.
     * substring throws if limit exceeds the encoded length; the watcher only calls it when the
     * length is above 520, with limit 520.
     */
    public final void truncateReviewText(int limit) {
        onStateChanged(false);

        ((EditText) ((SearchResultsBinding) binding.bodyHolder).searchField).setText(getReviewText().substring(0, limit));
        // Lets MentionTextHelper reprocess the mentions in the encoded text that was just set,
        // still with the watcher detached.
        MentionTextHelper.getInstance().loadMentions((EditText) ((SearchResultsBinding) binding.bodyHolder).searchField);

        onStateChanged(true);
        ((EditText) ((SearchResultsBinding) binding.bodyHolder).searchField).setSelection(((EditText) ((SearchResultsBinding) binding.bodyHolder).searchField).length());
    }

    /**
     * searchScroll holds the remaining-characters TextView. Example: 500 encoded characters show
     * "20"; the watcher truncates before calling this, so after an edit the number does not go
     * below 0.
     */
    @Override
    public final void updateRemainingCharacters() {
        ((TextView) ((SearchResultsBinding) binding.bodyHolder).searchScroll).setText(String.valueOf(520 - getReviewText().length()));
    }

    /**
     * A mention was picked: the encoded text changed, so the remaining count is shown again.
     */
    @Override
    public final void onDismiss3() {
        updateRemainingCharacters();
    }

    /**
     * Colours the flavour words found in the review text by their flavour group. Runs on the UI
     * thread; matches of an older text that no longer fit are skipped.
     */
    public final void showFlavourMatches(Editable text, ArrayList matches) {
        if (!isAdded() || getContext() == null) {
            return;
        }
        // Every ForegroundColorSpan on the text is removed first, whatever set it, so old
        // highlights vanish even when matches is empty.
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            text.removeSpan(span);
        }
        for (Object item : matches) {
            FlavorKeywordDetector.FlavorMatch match = (FlavorKeywordDetector.FlavorMatch) item;
            // Skips matches without a group and any whose range no longer fits the text. Example:
            // with 10 characters, a match from 8 to 12 is skipped, as is one from 5 to 5.
            if (match.flavorGroup == null || match.start < 0 || match.end > text.length() || match.start >= match.end) {
                continue;
            }
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of a word uncoloured.
            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), match.flavorGroup.getColorResourceId())),
                    match.start, match.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * The watcher is attached at this point, so clearing runs afterTextChanged, which posts the
     * empty text and resets the count to 520.
     */
    @Override
    public final void clearReviewText() {
        ((EditText) ((SearchResultsBinding) binding.bodyHolder).searchField).setText((CharSequence) null);
    }

    /**
     * Looks up the vintage's wine style name and the current user's ratings count for that style
     * through greenDAO on the calling thread. A missing vintage, style id or style, or no user
     * row, leaves the name empty and the count at 0. Two events are then sent: a generic submit
     * action and one carrying the rating, the text and the chosen extras.
     */
    @Override
    public final void trackRatingSubmitted() {
        int likeCount;
        String wineStyle = "";
        if (viewModel.vintage.getValue() != null) {
            Long styleId = viewModel.vintage.getValue().getLocal_wine().getStyle_id();
            if (styleId != null) {
                WineStyle style = DatabaseHelper.getWineStyleDao().load(styleId);
                if (style != null) {
                    if (!TextUtils.isEmpty(style.getName())) {
                        wineStyle = style.getName();
                    }
                    QueryBuilder queryBuilder = DatabaseHelper.getUserWineStyleDao().queryBuilder();
                    WhereCondition styleCondition = UserWineStyleDao.Properties.Style_id.eq(styleId);
                    // The user condition is built by AppHelpers from the User_id property and is
                    // combined with the style condition, so both must hold.
                    WhereCondition[] userConditions = {AppHelpers.getCurrentUserEntity(UserWineStyleDao.Properties.User_id)};
                    queryBuilder.where(styleCondition, userConditions);
                    // greenDAO's unique() throws when more than one row matches; limiting to one
                    // row keeps it to a single result or null.
                    queryBuilder.limit(1);
                    UserWineStyle winestyle = (UserWineStyle) queryBuilder.unique();
                    if (winestyle != null) {
                        likeCount = winestyle.getRatings_count();
                    } else {
                        likeCount = 0;
                    }
                } else {
                    likeCount = 0;
                }
            } else {
                likeCount = 0;
            }
        } else {
            likeCount = 0;
        }
        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_RATING_ACTION, "Type", "Submit review activity");
        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_SWITCH_RATE,
                "rating", viewModel.rating.getValue(),
                "rating_string", viewModel.reviewText.getValue(),
                "share_fb", viewModel.isChecked(ReviewAddonsAdapter.SocialNetwork2.FACEBOOK),
                "share_tw", viewModel.isChecked(ReviewAddonsAdapter.SocialNetwork2.TWITTER),
                "share_instagram", viewModel.isChecked(ReviewAddonsAdapter.SocialNetwork2.INSTAGRAM),
                "tasting_note", !TextUtils.isEmpty(viewModel.reviewText.getValue()),
                "winestyle", wineStyle,
                "winestyle_ratings", likeCount,
                "place_selected", viewModel.place.getValue() != null,
                "price_selected", viewModel.price.getValue() != null);
    }

    /**
     * Passing true attaches the watcher and false detaches it. Callers must pair false before a
     * programmatic edit with true after it; attaching twice would make every edit run the watcher
     * twice.
     */
    @Override
    public final void onStateChanged(boolean added) {
        if (added) {
            ((EditText) ((SearchResultsBinding) binding.bodyHolder).searchField).addTextChangedListener(textWatcher);
        } else {
            ((EditText) ((SearchResultsBinding) binding.bodyHolder).searchField).removeTextChangedListener(textWatcher);
        }
    }

    /**
     * Fails fast with ClassCastException unless the host context implements DecimalReviewHost, so
     * callback is always usable afterwards.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DecimalReviewHost) {
            callback = (DecimalReviewHost) context;
            return;
        }
        throw new ClassCastException("activity must implement Callback");
    }

    /**
     * Binds by hand: each required view is looked up by ID, and a missing one throws
     * NullPointerException carrying its resource name. The review note parts, the guideline,
     * motion layout, rating chip and the review actions with their buttons are wrapped into
     * binding objects, and every creation of the view also reports a rating-screen show to
     * Analytics.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.fragment_decimal_review, container, false);

        View reviewContainer = ViewFinder.findChildViewById(R.id.add_review_container, rootView);
        if (reviewContainer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.add_review_container)));
        }
        NestedScrollView scrollView = (NestedScrollView) reviewContainer;
        ConstraintLayout reviewLayout = (ConstraintLayout) ViewFinder.findChildViewById(R.id.add_review_constraint_layout, reviewContainer);
        if (reviewLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(reviewContainer.getResources().getResourceName(R.id.add_review_constraint_layout)));
        }
        TextView remainingCharacters = (TextView) ViewFinder.findChildViewById(R.id.remaining_characters, reviewContainer);
        if (remainingCharacters == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(reviewContainer.getResources().getResourceName(R.id.remaining_characters)));
        }
        EditText reviewNote = (EditText) ViewFinder.findChildViewById(R.id.review_note, reviewContainer);
        if (reviewNote == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(reviewContainer.getResources().getResourceName(R.id.review_note)));
        }
        // Going by how these fields are used elsewhere, searchField is the review note EditText
        // and searchScroll is the remaining-characters TextView.
        SearchResultsBinding body = new SearchResultsBinding(scrollView, scrollView, reviewLayout, remainingCharacters, reviewNote);

        Guideline guideline = (Guideline) ViewFinder.findChildViewById(R.id.horizontal_guideline, rootView);
        if (guideline == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.horizontal_guideline)));
        }
        MotionLayout motionLayout = (MotionLayout) ViewFinder.findChildViewById(R.id.motion_layout, rootView);
        if (motionLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.motion_layout)));
        }
        Chip ratingChip = (Chip) ViewFinder.findChildViewById(R.id.rating, rootView);
        if (ratingChip == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.rating)));
        }
        View reviewActions = ViewFinder.findChildViewById(R.id.review_actions, rootView);
        if (reviewActions == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.review_actions)));
        }

        View reviewButtons = ViewFinder.findChildViewById(R.id.decimal_review_buttons, reviewActions);
        if (reviewButtons == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(reviewActions.getResources().getResourceName(R.id.decimal_review_buttons)));
        }
        Chip addFlavourChip = (Chip) ViewFinder.findChildViewById(R.id.add_flavour_chip, reviewButtons);
        if (addFlavourChip == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(reviewButtons.getResources().getResourceName(R.id.add_flavour_chip)));
        }
        ChipGroup chipGroup = (ChipGroup) ViewFinder.findChildViewById(R.id.chip_group, reviewButtons);
        if (chipGroup == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(reviewButtons.getResources().getResourceName(R.id.chip_group)));
        }
        ConstraintLayout buttonsLayout = (ConstraintLayout) reviewButtons;
        View divider = ViewFinder.findChildViewById(R.id.divider, reviewButtons);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(reviewButtons.getResources().getResourceName(R.id.divider)));
        }
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) ViewFinder.findChildViewById(R.id.horizontal_scroll_view, reviewButtons);
        if (horizontalScrollView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(reviewButtons.getResources().getResourceName(R.id.horizontal_scroll_view)));
        }
        Chip userMentionChip = (Chip) ViewFinder.findChildViewById(R.id.user_mention_chip, reviewButtons);
        if (userMentionChip == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(reviewButtons.getResources().getResourceName(R.id.user_mention_chip)));
        }
        DecimalReviewButtonsBinding buttons = new DecimalReviewButtonsBinding(buttonsLayout, addFlavourChip, chipGroup,
                buttonsLayout, divider, horizontalScrollView, userMentionChip);

        // The container and card are only checked, not kept: child fragments are later added to
        // fragment_container_view by ID, so its absence is caught here first.
        if ((FragmentContainerView) ViewFinder.findChildViewById(R.id.fragment_container_view, reviewActions) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(reviewActions.getResources().getResourceName(R.id.fragment_container_view)));
        }
        if ((MaterialCardView) ViewFinder.findChildViewById(R.id.review_action_card_view, reviewActions) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(reviewActions.getResources().getResourceName(R.id.review_action_card_view)));
        }
        // review_actions is cast to StickyNestedScrollView, so the layout must use that type for
        // this view.
        SheetHeaderHolder header = new SheetHeaderHolder((StickyNestedScrollView) reviewActions, buttons);

        binding = new AppBarBinding((CoordinatorLayout) rootView, body, guideline, motionLayout, ratingChip, header);
        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_RATING_SHOW, "Type", "Review");
        // The coordinator is the inflated root view, so it is what the fragment shows.
        return binding.coordinator;
    }

    /**
     * Skipped when detached from an activity; it asks the input method to show the keyboard for
     * the review note with no flags.
     */
    public final void showKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput((EditText) ((SearchResultsBinding) binding.bodyHolder).searchField, 0);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // The ViewModel carries the vintage, rating, text, place, price and sharing choices that
        // this fragment reads and writes.
        viewModel = (ReviewViewModel) ViewModelHelper.getInstance().getViewModel(requireActivity(), ReviewViewModel.class);

        // The rating chip shows the current rating with one decimal.
        viewModel.rating.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Float>() {
            @Override
            public void onChanged(Float rating) {
                ((Chip) binding.chipView).setText(rating == null ? "" : String.format(Locale.getDefault(), "%.1f", rating));
            }
        });

        // The taste request is made only when a vintage is known and the keyword detector reports
        // alias words, that is when maxAliasWords is above 0.
        Vintage vintage = viewModel.vintage.getValue();

        if (vintage != null) {
            if (FlavorKeywordDetector.getInstance(getContext()).maxAliasWords > 0) {
                // Retrofit on Android delivers enqueue callbacks on the main thread, so the
                // response handler may touch views and fragments directly.
                restInterface.getTasteCharacteristics(vintage.getWine_id()).enqueue(new Callback<TasteCharacteristics>() {
                    @Override
                    public final void onResponse(Call<TasteCharacteristics> call, retrofit2.Response<TasteCharacteristics> response) {
                        // Ignored when the fragment has detached by the time the response arrives;
                        // failures are ignored too, so the add-flavour chip is then never shown.
                        if (DecimalReviewFragment.this.isAdded()) {

                            if (response.isSuccessful() && response.body() != null) {

                                // Primary keywords from the response, each paired with its
                                // flavour's group and sorted by count with the highest first.
                                ArrayList<FlavorKeywordAndGroup> dynamic = new ArrayList<>();

                                if (response.body().flavor != null) {

                                    for (Flavor flavor : response.body().flavor) {
                                        if (flavor.primary_keywords != null) {
                                            for (FlavorKeyword keyword : flavor.primary_keywords) {
                                                dynamic.add(new FlavorKeywordAndGroup(keyword, flavor.group));
                                            }
                                        }
                                    }

                                    dynamic.sort(new Comparator<FlavorKeywordAndGroup>() {
                                        @Override
                                        public int compare(FlavorKeywordAndGroup first, FlavorKeywordAndGroup second) {
                                            // Most mentioned first.
                                            return Integer.compare(second.flavorKeyword.count, first.flavorKeyword.count);
                                        }
                                    });
                                }

                                LinkedHashMap<FlavorGroup, List<FlavorKeywordAndGroup>> groups = new LinkedHashMap<>();

                                // Stored under the null key first so that, in the LinkedHashMap's
                                // insertion order, this list comes before every real group.
                                if (!dynamic.isEmpty()) {
                                    groups.put(null, dynamic);
                                }

                                // Maps a keyword name to its count from the response; with
                                // duplicate names the last one wins.
                                Map<String, Integer> counts = new HashMap<>(dynamic.size());
                                for (FlavorKeywordAndGroup flavorKeywordAndGroup : dynamic) {
                                    counts.put(flavorKeywordAndGroup.flavorKeyword.name, flavorKeywordAndGroup.flavorKeyword.count);
                                }

                                HashMap<FlavorGroup, ArrayList<FlavorKeywordAndGroup>> responseGroups = new HashMap<>();

                                MultiValueMap<FlavorGroup, FlavorKeyword> keywords = FlavorKeywordDetector.getInstance(DecimalReviewFragment.this.getContext()).keywords;

                                for (Map.Entry<FlavorGroup, List<FlavorKeyword>> entry : keywords.entrySet()) {
                                    FlavorGroup group = entry.getKey();
                                    ArrayList<FlavorKeywordAndGroup> list = new ArrayList<>();
                                    for (FlavorKeyword keyword : entry.getValue()) {
                                        if (counts.containsKey(keyword.name)) {
                                            // This writes into the detector's own FlavorKeyword
                                            // objects, so the counts remain on them after this
                                            // call. Example: the response gives cherry a count of
                                            // 12, so the detector's cherry keyword now carries 12.
                                            keyword.count = counts.get(keyword.name);
                                        }
                                        list.add(new FlavorKeywordAndGroup(keyword, group));
                                    }

                                    // Each group's list is sorted in reverse order of the key
                                    // ValueExtractor(1) yields.
                                    list.sort(Comparator.comparing(new ValueExtractor(1)).reversed());
                                    responseGroups.put(group, list);
                                }
                                // Group entries are sorted in reverse order of the
                                // FlavorGroupSumMapper key and handed one at a time to a
                                // MultiActionConsumer that holds groups, so this order decides the
                                // order they reach it.
                                responseGroups.entrySet().stream().sorted(Comparator.comparing(new FlavorGroupSumMapper()).reversed()).forEachOrdered(new MultiActionConsumer(groups, 0));

                                counts.clear();

                                // Checked again before the child fragment manager is used, so no
                                // transaction is committed on a detached fragment.
                                if (DecimalReviewFragment.this.isAdded()) {

                                    // The map is passed under FLAVOUR_GROUPS as a Serializable
                                    // argument, so FlavourFragment receives the groups in the
                                    // order built above.
                                    Bundle args = new Bundle();
                                    args.putSerializable("FLAVOUR_GROUPS", groups);
                                    flavourFragment = new FlavourFragment();
                                    flavourFragment.setArguments(args);
                                    flavourFragment.flavourListener = new DecimalReviewCallbacks(DecimalReviewFragment.this);

                                    FragmentManager childFragmentManager = getChildFragmentManager();
                                    androidx.fragment.app.FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
                                    beginTransaction.setReorderingAllowed(true);
                                    beginTransaction.add(R.id.fragment_container_view, flavourFragment);

                                    // The flavour list is added hidden to the shared container;
                                    // the add-flavour chip is revealed only after this, so it
                                    // appears only once the flavour data has arrived.
                                    beginTransaction.hide(flavourFragment);
                                    beginTransaction.commit();

                                    AnimationUtils.showView(((SheetHeaderHolder) binding.headerHolder).buttons.addFlavourChip);
                                }
                            }
                        }
                    }

                    @Override
                    public final void onFailure(Call<TasteCharacteristics> call, Throwable t) {}
                });
            }
        }

        // The review actions fragment is added visible to the container, while the mentions and
        // flavour fragments share the same container but start hidden.
        reviewActionsFragment = new ReviewActionsFragment();
        FragmentManager childFragmentManager = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();

        beginTransaction.setReorderingAllowed(true);
        beginTransaction.add(R.id.fragment_container_view, reviewActionsFragment);
        beginTransaction.commit();

        // The one-element array is shared by reference: TypingTimerTask writes the current time
        // into it, and FlavourUpdateTask reads it before and after detection to see whether its
        // result is still current.
        long[] timestamp = new long[] { 0 };
        // A single task object is reused for every flavour pass instead of one per edit.
        FlavourUpdateTask flavourTask = new FlavourUpdateTask(new MultiCallbackHandler(this, timestamp), getContext());

        mentionsFragment = new MentionsFragment();
        mentionsFragment.adapterListener = new DecimalReviewCallbacks(this);

        childFragmentManager = getChildFragmentManager();
        beginTransaction = childFragmentManager.beginTransaction();
        beginTransaction.setReorderingAllowed(true);
        beginTransaction.add(R.id.fragment_container_view, mentionsFragment);
        beginTransaction.hide(mentionsFragment);
        beginTransaction.commit();

        // Mention searches on the review note report back to this fragment through
        // MentionSearchListener.
        mentionsHelper = new UserMentionSearcher(getActivity(), null, (EditText) ((SearchResultsBinding) binding.bodyHolder).searchField, this, null, new MentionSearchListener(this));

        ExecutorService executor = Executors.newCachedThreadPool();
        flavourExecutor = executor;
        timer = new Timer();
        textWatcher = new ReviewTextWatcher(this, timestamp, flavourTask, executor);
        ((EditText) ((SearchResultsBinding) binding.bodyHolder).searchField).setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public final void sendAccessibilityEvent(View host, int eventType) {
                super.sendAccessibilityEvent(host, eventType);
                // Scroll so the line holding the cursor stays visible when the selection moves.
                if (eventType == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED) {
                    EditText reviewField = (EditText) ((SearchResultsBinding) binding.bodyHolder).searchField;
                    int cursor = reviewField.getSelectionStart();
                    Layout layout = reviewField.getLayout();
                    // A missing selection or a layout that is not built yet leaves the scroll
                    // position unchanged.
                    if (cursor == -1 || layout == null) return;
                    int cursorLine = layout.getLineForOffset(cursor);
                    int lineHeight = reviewField.getLineHeight();
                    int cursorY = cursorLine * lineHeight;
                    int scrollY = reviewField.getScrollY();
                    int visibleHeight = reviewField.getHeight() - lineHeight;
                    if (cursorY < scrollY || cursorY > scrollY + visibleHeight) {
                        reviewField.scrollTo(0, cursorY - (cursorY > scrollY ? visibleHeight : 0));
                    }
                }
            }
        });
        ((EditText) ((SearchResultsBinding) binding.bodyHolder).searchField).addTextChangedListener(textWatcher);

        String rText = viewModel.reviewText.getValue();
        if (!TextUtils.isEmpty(rText)) {
            ((EditText) ((SearchResultsBinding) binding.bodyHolder).searchField).setText(rText);
            onStateChanged(false);
            MentionTextHelper.getInstance().loadMentions((EditText) ((SearchResultsBinding) binding.bodyHolder).searchField);
            onStateChanged(true);
        }
        // This also sets the count for an empty field, which shows 520.
        updateRemainingCharacters();

        ((SheetHeaderHolder) binding.headerHolder).buttons.chipGroup.setOnCheckedChangeListener(new app.dispatch4.CallbackDispatcher(this, 23));
        ((Chip) binding.chipView).setOnClickListener(new ClickDispatcher(this, 11));

        binding.coordinator.getViewTreeObserver().addOnGlobalLayoutListener(new DecimalReviewLayoutListener(this));

        if (getActivity() != null) {
            new DecimalReviewPopup(getActivity(), new CallbackDispatcher(this, 18));
        }

        ((EditText) ((SearchResultsBinding) binding.bodyHolder).searchField).setOnTouchListener(new ParentTouchListener(1));

        // Focus and the keyboard are requested only when canRate is TRUE; a null value counts as
        // false.
        Boolean canRate = viewModel.canRate.getValue();
        if (Boolean.TRUE.equals(canRate)) {
            ((EditText) ((SearchResultsBinding) binding.bodyHolder).searchField).requestFocus();
            showKeyboard();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
        if (flavourExecutor != null) {
            flavourExecutor.shutdown();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only non-empty text is saved, and only when a user vintage is known. The saved text is
        // the field as displayed, not the encoded form from getReviewText.
        if (!TextUtils.isEmpty(((EditText) ((SearchResultsBinding) binding.bodyHolder).searchField).getText().toString()) && viewModel.userVintage.getValue() != null) {
            // drafts is static, so the text outlives this fragment instance and is keyed by the
            // user vintage's local id.
            drafts.put(viewModel.userVintage.getValue().getLocal_id(), ((EditText) ((SearchResultsBinding) binding.bodyHolder).searchField).getText().toString());
        }
    }

    @Override
    public final void onResume() {
        // A saved draft replaces whatever text onViewCreated restored and is removed once used.
        // Example: pausing with "Great wine" for id 42 stores it under 42; on resume the field
        // shows it, the cursor moves to position 10, and entry 42 is deleted.
        super.onResume();
        if (viewModel.userVintage.getValue() != null) {
            long vintageId = viewModel.userVintage.getValue().getLocal_id();
            if (drafts.containsKey(vintageId)) {
                String draftText = drafts.get(vintageId, null);
                if (draftText != null) {
                    ((EditText) ((SearchResultsBinding) binding.bodyHolder).searchField).setText(draftText);
                    ((EditText) ((SearchResultsBinding) binding.bodyHolder).searchField).setSelection(draftText.length());
                    // The setText above ran the attached watcher; the mentions are reloaded with
                    // the watcher detached so this step does not trigger it again.
                    onStateChanged(false);
                    MentionTextHelper.getInstance().loadMentions((EditText) ((SearchResultsBinding) binding.bodyHolder).searchField);
                    onStateChanged(true);
                }
                // The entry is removed even when its value is null, so a draft is restored at most
                // once.
                drafts.remove(vintageId);
            }
        }
    }

    /**
     * Reports a discard as a single Analytics event.
     */
    @Override
    public final void trackReviewDiscarded() {
        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_RATING_ACTION, "Type", "Discard review activity");
    }

    /**
     * The interface declares no members; FlavourUpdateTask stores its handler through this type
     * and casts it back to MultiCallbackHandler.
     */
    public interface ReviewCallback {}

    /**
     * Mention searches of the review text report to this fragment: its mentions list shows the
     * loading state and the users found.
     */
    public static final class MentionSearchListener implements UserMentionSearcher.MentionListener {
        public final DecimalReviewFragment fragment;

        public MentionSearchListener(DecimalReviewFragment fragment) {
            this.fragment = fragment;
        }
    }
}
