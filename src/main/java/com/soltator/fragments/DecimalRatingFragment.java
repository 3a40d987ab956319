/*
 * Shows a rating bottom sheet driven by a ReviewViewModel shared with the hosting activity.
 * onAttach demands a RatingCallback host, onCreateView inflates the layout and binds every
 * required view into a FragmentDecimalRatingBinding, and onViewCreated wires up the sheet, the
 * debouncer and the observers that copy the view model's rating, review text, existing-review
 * state and visibility into the views. Collapsing the sheet counts as a discard: it tracks the
 * discard and finishes the activity. submitRating looks up the wine's style and the current user's
 * rating count for it, then sends them with the rating to analytics.
 */
package com.soltator.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import databinding.FragmentDecimalRatingBinding;
import app.checkout4.ClickHandler;
import app.dispatch6.MultiTypeCallback;
import app.ui.AppHelpers;
import app.ui2.Debouncer;
import app.ui2.MentionTextHelper;
import app.ui2.ViewModelHelper;
import rating.RatingCallback;
import app.util.ViewFinder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.chip.Chip;
import com.soltator.RatingActions;
import com.soltator.bottomsheet.LockableBottomSheetBehaviour;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.viewModels.ReviewViewModel;
import com.soltator.views.DecimalRatingView;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.text.DateFormat;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

@SuppressWarnings("DanglingJavadoc")
public class DecimalRatingFragment extends Fragment implements RatingActions {

    /**
     * Set only by a successful onCreateView; onViewCreated and submitRating read it, so both rely
     * on that call having completed.
     */
    public FragmentDecimalRatingBinding binding;
    public Debouncer ratingSubmitter;
    /**
     * Becomes true once the existing-review title is shown; nothing here sets it back to false.
     */
    public boolean hasExistingReview;

    @SuppressWarnings("WeakerAccess")
    public RatingCallback callback;
    public LockableBottomSheetBehaviour bottomSheetBehavior;
    public ReviewViewModel viewModel;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        if (!(context instanceof RatingCallback)) {
            // The host is checked at attach time, so a wrong host fails before any view is built.
            throw new ClassCastException("activity must implement Callback");
        }

        callback = (RatingCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_decimal_rating, container, false);

        // Bind every required view by id, failing with the id of the first one that is missing
        int missingId = R.id.add_review;
        Button addReview = (Button) ViewFinder.findView(R.id.add_review, view);
        if (addReview != null) {
            missingId = R.id.bottom_sheet;
            ConstraintLayout bottomSheet = (ConstraintLayout) ViewFinder.findView(R.id.bottom_sheet, view);
            if (bottomSheet != null) {
                // The layout's root must be a CoordinatorLayout; any other root type throws
                // ClassCastException here.
                CoordinatorLayout coordinator = (CoordinatorLayout) view;
                missingId = R.id.decimal_rating;
                DecimalRatingView decimalRating = (DecimalRatingView) ViewFinder.findView(R.id.decimal_rating, view);
                if (decimalRating != null) {
                    missingId = R.id.rating;
                    Chip rating = (Chip) ViewFinder.findView(R.id.rating, view);
                    if (rating != null) {
                        missingId = R.id.rating_circle;
                        View ratingCircle = ViewFinder.findView(R.id.rating_circle, view);
                        if (ratingCircle != null) {
                            missingId = R.id.rating_circle_background;
                            View ratingCircleBackground = ViewFinder.findView(R.id.rating_circle_background, view);
                            if (ratingCircleBackground != null) {
                                missingId = R.id.rating_circle_height_half_line;
                                View ratingCircleHeightHalfLine = ViewFinder.findView(R.id.rating_circle_height_half_line, view);
                                if (ratingCircleHeightHalfLine != null) {
                                    missingId = R.id.rating_label;
                                    TextView ratingLabel = (TextView) ViewFinder.findView(R.id.rating_label, view);
                                    if (ratingLabel != null) {
                                        missingId = R.id.what_do_you_think;
                                        TextView whatDoYouThink = (TextView) ViewFinder.findView(R.id.what_do_you_think, view);
                                        if (whatDoYouThink != null) {
                                            // The root coordinator fills both the root slot and
                                            // the coordinator slot of the binding.
                                            binding = new FragmentDecimalRatingBinding(coordinator, addReview, bottomSheet,
                                                    coordinator, decimalRating, rating, ratingCircle, ratingCircleBackground,
                                                    ratingCircleHeightHalfLine, ratingLabel, whatDoYouThink);
                                            return coordinator;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Each step sets missingId before its lookup, so the message names the first view not
        // found; for example, if the chip lookup returns null, missingId still holds R.id.rating
        // and that id's full resource name goes into the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        binding.addReview.setOnClickListener(new ClickHandler(this, 6));

        // The sheet's layout behaviour must be a LockableBottomSheetBehaviour; otherwise this cast
        // throws.
        bottomSheetBehavior = (LockableBottomSheetBehaviour) BottomSheetBehavior.from(binding.bottomSheet);
        // The sheet opens expanded, and only a later move to collapsed triggers the discard below.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Intermediate states such as dragging or settling are ignored; reaching collapsed
                // tracks the discard and finishes the activity after its exit transition.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    DecimalRatingFragment.this.onDiscard();
                    getActivity().supportFinishAfterTransition();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        // Created before the observers are registered, because the rating observer calls schedule
        // on it.
        ratingSubmitter = new Debouncer(new MultiTypeCallback(this, 20));

        // Tracked every time the view is created.
        Analytics.getInstance().track(AnalyticsEvent.WINE_RATING_SHOW, "Type", "Rating");

        // The view model is scoped to the activity, so the screen and this sheet see the same
        // LiveData values.
        viewModel = (ReviewViewModel) ViewModelHelper.getInstance().getViewModel(requireActivity(), ReviewViewModel.class);
        // The "you rated it on" title appears only while viewModel.initialized is false and the
        // user vintage has a local review, once the screen's load reports on the review.
        viewModel.showNewRating.observe(getViewLifecycleOwner(), existing -> {
            if (!viewModel.initialized && viewModel.userVintage.getValue() != null && viewModel.userVintage.getValue().getLocal_review() != null) {
                String createdAt = DateFormat.getDateInstance(DateFormat.MEDIUM).format(viewModel.userVintage.getValue().getLocal_review().getCreated_at());
                binding.titleText.setText(getString(R.string.you_rated_it_on, createdAt));
                binding.subtitleText.setText(R.string.edit_your_review);
                hasExistingReview = true;
                // The views that the visibility observer hid before the load are shown again.
                new androidx.lifecycle.o_2(this, 15).onChanged(viewModel.isVisible.getValue());
            }
        });

        // A rating already present when the view is created gets the edit subtitle at once, before
        // any observer fires.
        if (viewModel.rating.getValue() != null && viewModel.rating.getValue() > 0) {
            binding.subtitleText.setText(R.string.edit_your_review);
        }

        // The rating shows in the chip with one decimal; a new rating also counts as the user
        // working on the sheet, once the debouncer fires.
        viewModel.rating.observe(getViewLifecycleOwner(), rating -> {
            // A null or zero rating hides the chip; INVISIBLE keeps the chip's space in the
            // layout.
            if (rating != null && rating > 0) {
                binding.decimalRating.setRating(rating);
                // One decimal in the device locale: 3.75 becomes "3.8", and a locale with a
                // decimal comma shows "3,8".
                binding.rating.setText(String.format(java.util.Locale.getDefault(), "%.1f", rating));
                binding.rating.setVisibility(View.VISIBLE);
                // Each positive rating sets isVisible to false and schedules the debouncer with a
                // null argument.
                viewModel.isVisible.setValue(false);
                ratingSubmitter.schedule(null, false);
            } else {
                binding.rating.setVisibility(View.INVISIBLE);
            }
        });

        // The review's note comes in with the screen's load, after the sheet is shown.
        viewModel.reviewText.observe(getViewLifecycleOwner(), ratingRemark -> {
            if (!TextUtils.isEmpty(ratingRemark)) {
                // A note of line breaks alone splits to no element, so lines[0] is read only when
                // there is one. The button shows only that first part.
                String[] lines = ratingRemark.split("\\r?\\n");
                if (lines.length > 0) {
                    binding.addReview.setText(lines[0]);
                    MentionTextHelper.getInstance().setMentionText(binding.addReview, true);
                }
            }
        });

        viewModel.isVisible.observe(getViewLifecycleOwner(), new androidx.lifecycle.o_2(this, 15));
    }

    @Override
    public void submitRating() {
        // These defaults are sent when there is no vintage, no style id, no stored style or no
        // style row for the current user.
        String wineStyleName = "";
        int wineStyleRatingCount = 0;
        if (viewModel.vintage.getValue() != null) {
            Long styleId = viewModel.vintage.getValue().getLocal_wine().getStyle_id();
            if (styleId != null) {
                WineStyle wineStyle = DatabaseHelper.getWineStyleDao2().load(styleId);

                if (wineStyle != null) {
                    if (!TextUtils.isEmpty(wineStyle.getName())) wineStyleName = wineStyle.getName();
                    final QueryBuilder queryBuilder = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
                    WhereCondition styleCondition = UserWineStyleDao.Properties.Style_id.eq(styleId);
                    // The second condition limits the match to the current user's row.
                    WhereCondition[] moreConditions = {AppHelpers.getCurrentUserEntity(UserWineStyleDao.Properties.User_id)};
                    queryBuilder.where(styleCondition, moreConditions);
                    // With at most one row returned, unique() yields that row or null rather than
                    // failing on several matches.
                    queryBuilder.limit(1);
                    UserWineStyle userWineStyle = (UserWineStyle) queryBuilder.unique();
                    if (userWineStyle != null) {
                        wineStyleRatingCount = userWineStyle.getRatings_count();
                    }
                }
            }
        }

        // Each submission sends two events: the action itself and the full rating details.
        Analytics.getInstance().track(AnalyticsEvent.WINE_RATING_ACTION, "Type", "Submit rating activity");
        // The sharing flags and the place and price selections are always sent as false from here;
        // tasting_note is true when the review text is non-empty.
        Analytics.getInstance().track(AnalyticsEvent.WINE_SWITCH_RATE,
            "rating", binding.decimalRating.getRating(),
            "rating_string", viewModel.reviewText.getValue(),
            "share_fb", false,
            "share_tw", false,
            "share_instagram", false,
            "tasting_note", !TextUtils.isEmpty(viewModel.reviewText.getValue()),
            "winestyle", wineStyleName,
            "winestyle_ratings", wineStyleRatingCount,
            "place_selected", false,
            "price_selected", false
        );
    }

    @Override
    public void onDismissed() {}

    @Override
    public void onDiscard() {
        // Also runs when the sheet collapses, through the bottom sheet callback.
        Analytics.getInstance().track(AnalyticsEvent.WINE_RATING_ACTION, "Type", "Discard rating activity");
    }
}
