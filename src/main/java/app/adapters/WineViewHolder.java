/*
 * Caches references to the child views of a wine list row so that RecyclerView binding code can
 * fill them without repeated findViewById lookups. The constructor resolves each view once by its
 * resource id. The holder sets no values itself, so the adapter that binds it must reset each
 * view's text, images and visibility every time the holder is reused.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.SpannableTextView;

import soltator.web.app.R;

/**
 * RecyclerView reuses one holder for many positions, so these references last across binds and
 * only the views' contents change.
 */
public final class WineViewHolder extends RecyclerView.ViewHolder {
    public final ImageView wineImage;
    public final ImageView profileImage;
    public final ImageView ownProfileImage;
    public final TextView wineryName;
    public final TextView wineName;
    public final TextView regionCountry;
    public final TextView rating;
    public final TextView ratingCount;
    public final TextView price;
    public final TextView actionType;
    public final TextView actionTime;
    public final ViewGroup personalInfoSection;
    public final View personalNoteGroup;
    public final TextView alias;
    public final TextView reviewNote;
    public final TextView reviewRating;
    public final TextView extra;
    public final ImageView action;
    public final TextView edit;
    /**
     * A toggle or checkbox keeps its checked state when the holder is reused, so binding code has
     * to set wishlist and reviewLike explicitly for each row.
     */
    public final ToggleButton wishlist;
    public final View cellar;
    public final TextView cellarCount;
    public final SpannableTextView personalNote;
    public final ImageView cellarAdd;
    public final ImageView cellarRemove;
    public final TextView matchStatusTitle;
    public final TextView matchStatusDescription;
    public final ImageView badge;
    public final ImageView ownBadge;
    public final CheckBox reviewLike;
    public final TextView reviewComment;
    public final View infoDivider;
    public final Guideline starGuideline;

    /**
     * itemView must be the inflated row layout. Any id missing from it leaves the matching field
     * null, and a view of a different type under an id makes its cast throw ClassCastException.
     */
    public WineViewHolder(View itemView) {
        // Passing itemView to the superclass is what lets RecyclerView attach, position and
        // recycle this row.
        super(itemView);
        ViewGroup root = (ViewGroup) itemView.findViewById(R.id.root);
        this.wineImage = (ImageView) itemView.findViewById(R.id.wine_image);
        this.profileImage = (ImageView) itemView.findViewById(R.id.profile_image);
        this.ownProfileImage = (ImageView) itemView.findViewById(R.id.own_profile_image);
        this.wineryName = (TextView) itemView.findViewById(R.id.winery_name);
        this.wineName = (TextView) itemView.findViewById(R.id.wine_name);
        this.regionCountry = (TextView) itemView.findViewById(R.id.region_country);
        this.rating = (TextView) itemView.findViewById(R.id.rating);
        this.ratingCount = (TextView) itemView.findViewById(R.id.ratingCount);
        this.price = (TextView) itemView.findViewById(R.id.price);
        this.actionType = (TextView) itemView.findViewById(R.id.action_type);
        this.actionTime = (TextView) itemView.findViewById(R.id.action_time);
        this.personalInfoSection = (ViewGroup) itemView.findViewById(R.id.personal_info_section);
        // personalNoteGroup and cellar are kept as plain View, so without a cast callers can use
        // only general View operations on them, such as visibility.
        this.personalNoteGroup = itemView.findViewById(R.id.personal_note_group);
        this.alias = (TextView) itemView.findViewById(R.id.alias);
        this.reviewNote = (TextView) itemView.findViewById(R.id.review_note);
        this.reviewRating = (TextView) itemView.findViewById(R.id.review_rating);
        this.extra = (TextView) itemView.findViewById(R.id.extra);
        this.edit = (TextView) itemView.findViewById(R.id.edit);
        this.action = (ImageView) itemView.findViewById(R.id.action);
        this.wishlist = (ToggleButton) itemView.findViewById(R.id.wishlist);
        this.cellar = itemView.findViewById(R.id.cellar);
        this.cellarCount = (TextView) itemView.findViewById(R.id.cellar_count);
        // The cast requires the layout to declare SpannableTextView, or a subclass of it, under
        // the personal_note id.
        this.personalNote = (SpannableTextView) itemView.findViewById(R.id.personal_note);
        this.cellarAdd = (ImageView) itemView.findViewById(R.id.cellar_add);
        this.cellarRemove = (ImageView) itemView.findViewById(R.id.cellar_remove);
        this.matchStatusTitle = (TextView) itemView.findViewById(R.id.match_status_title);
        this.matchStatusDescription = (TextView) itemView.findViewById(R.id.match_status_description);
        this.badge = (ImageView) itemView.findViewById(R.id.badge);
        this.ownBadge = (ImageView) itemView.findViewById(R.id.own_badge);
        this.reviewLike = (CheckBox) itemView.findViewById(R.id.review_like);
        this.reviewComment = (TextView) itemView.findViewById(R.id.review_comment);
        this.infoDivider = itemView.findViewById(R.id.info_divider);
        // No cast is written here because the generic findViewById infers Guideline from the
        // field's type; a view of the wrong type still fails with ClassCastException at this
        // assignment.
        this.starGuideline = itemView.findViewById(R.id.guideline_star);
    }
}
