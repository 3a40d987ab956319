/*
 * Holds the views of one wine list row, looked up once when the holder is created so that binding
 * a row needs no further findViewById calls. Many fields are ConstraintLayout Groups, which show
 * or hide a set of views together, so a row's variant is chosen by switching groups rather than
 * single views.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.soltator.views.FancyPriceView;
import com.soltator.views.R;

public class WineListItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * The user's own rating chip. It is shown with youRated through yourRatingGroup.
     */
    public final Chip yourRating;
    public final TextView youRated;
    public final TextView rankingRibbon;
    /**
     * The price view is found under the buy_button id.
     */
    public final FancyPriceView priceView;
    public final TextView availability;
    /**
     * Earlier price, shown with the discount badge and the expired-discount label.
     */
    public final TextView beforePrice;
    public final Group wineEditorGroup;
    /**
     * Shown for a vintage that has no rating yet, in place of vintageRatingGroup.
     */
    public final Group notYetRatedGroup;
    public final Group vintageRatingGroup;
    public final Group vintageInformationGroup;
    public final Group yourRatingGroup;
    /**
     * Editor name, editorNote and profileImageEditor belong to wineEditorGroup.
     */
    public final TextView editorName;
    public final ImageView profileImageEditor;
    public final TextView reviewNoteEditor;
    public final ImageView guideArrow;
    public final TextView averagePrice;
    /**
     * The outer group for the review block. Inside it, reviewWithNoteGroup and
     * reviewWithoutNoteGroup are two layouts for the review, and each has its own image, name and
     * rating views.
     */
    public final Group reviewGroup;
    public final Group reviewWithNoteGroup;
    public final ImageView profileImage;
    public final TextView reviewNote;
    public final TextView reviewer;
    public final Chip reviewRating;
    /**
     * The NonNote fields below belong to this group, not to reviewWithNoteGroup.
     */
    public final Group reviewWithoutNoteGroup;
    public final ImageView profileImageNonNote;
    public final TextView reviewerNonNote;
    public final Chip reviewRatingNonNote;
    /**
     * These three are typed as plain View, so only View methods can be used on them without a
     * cast.
     */
    public final View outlineOverlay;
    public final View whiteCircle;
    public final View selectableReview;
    public final ViewGroup discountBadgeContainer;
    public final TextView discountExpired;
    /**
     * Container for a review shown beside a bottle shot.
     */
    public final ViewGroup perfectBottleShotReviewContainer;

    /**
     * Ids come from com.soltator.views.R. If the inflated layout lacks an id, the field is null.
     * If the view behind an id has a different type, the cast throws ClassCastException when the
     * holder is created.
     */
    public WineListItemViewHolder(View view) {
        super(view);
        view.findViewById(R.id.wine_item_container);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        TextView textView = (TextView) view.findViewById(R.id.rating);
        view.findViewById(R.id.avgrating_icon_imageview);
        this.priceView = (FancyPriceView) view.findViewById(R.id.buy_button);
        TextView nameView = (TextView) view.findViewById(R.id.name);
        this.rankingRibbon = (TextView) view.findViewById(R.id.ranking_ribbon);
        this.averagePrice = (TextView) view.findViewById(R.id.average_price);
        this.availability = (TextView) view.findViewById(R.id.availability);
        this.discountBadgeContainer = (ViewGroup) view.findViewById(R.id.discount_badge_container);
        this.beforePrice = (TextView) view.findViewById(R.id.before_price);
        this.yourRating = (Chip) view.findViewById(R.id.your_rating);
        this.youRated = (TextView) view.findViewById(R.id.you_rated);
        this.discountExpired = (TextView) view.findViewById(R.id.discount_expired);
        this.perfectBottleShotReviewContainer = (ViewGroup) view.findViewById(R.id.perfect_bottle_shot_review_container);
        this.reviewGroup = (Group) view.findViewById(R.id.review_group);
        this.reviewWithNoteGroup = (Group) view.findViewById(R.id.review_with_note_group);
        this.profileImage = (ImageView) view.findViewById(R.id.profile_image);
        this.reviewNote = (TextView) view.findViewById(R.id.review_note);
        this.reviewer = (TextView) view.findViewById(R.id.reviewer);
        this.reviewRating = (Chip) view.findViewById(R.id.review_rating);
        this.reviewWithoutNoteGroup = (Group) view.findViewById(R.id.review_without_note_group);
        this.profileImageNonNote = (ImageView) view.findViewById(R.id.profile_image_non_note);
        this.reviewerNonNote = (TextView) view.findViewById(R.id.reviewer_non_note);
        this.reviewRatingNonNote = (Chip) view.findViewById(R.id.review_rating_non_note);
        this.wineEditorGroup = (Group) view.findViewById(R.id.wine_editor_group);
        this.vintageRatingGroup = (Group) view.findViewById(R.id.vintage_rating_group);
        this.notYetRatedGroup = (Group) view.findViewById(R.id.not_yet_rated_group);
        this.vintageInformationGroup = (Group) view.findViewById(R.id.vintage_information_group);
        this.yourRatingGroup = (Group) view.findViewById(R.id.your_rating_group);
        this.reviewNoteEditor = (TextView) view.findViewById(R.id.review_note_editor);
        this.profileImageEditor = (ImageView) view.findViewById(R.id.profile_image_editor);
        this.editorName = (TextView) view.findViewById(R.id.editor_name);
        this.guideArrow = (ImageView) view.findViewById(R.id.guide_arrow);
        this.outlineOverlay = view.findViewById(R.id.outline_overlay);
        this.whiteCircle = view.findViewById(R.id.white_circle);
        this.selectableReview = view.findViewById(R.id.selectable_review);
    }
}
