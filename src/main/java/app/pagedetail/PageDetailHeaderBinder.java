/*
 * Builds the page's top section: a ratings chip with a count, a description shown either whole or
 * with a read-more button, acidity and body indicators, and a list of style facts. The caller
 * passes values in through bind, which stores them and calls expand(). onCreateViewHolder then
 * reads those fields to set up every view when the holder is created; onBindViewHolder only casts
 * the holder. Each part is set to GONE when its value is missing, so the section shows only what
 * is known.
 */
package app.pagedetail;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.ActionClickListener;
import decorations.ItemDecoration;
import app.fragments.CartModels;
import com.google.android.material.chip.Chip;
import com.soltator.CoreApplication;
import com.soltator.SingleClickListener;
import com.soltator.databasemanager.vivinomodels.WineStyleFacts;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.PageDetailBaseActivity;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import java.util.List;

import actions.ClickActionResolver;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Header binder with general wine page info (ratings, description, acidity, bodied and interesting facts).
 */
public final class PageDetailHeaderBinder extends ExpandableSectionAdapter {

    public String description;
    public String bodiedLabel;
    /**
     * Any level above zero shows the acidity row. Null, zero or a negative level hides both the
     * acidity image and its label.
     */
    public Integer acidityLevel;
    /**
     * Used directly as a drawable resource id for the body image, not as a scale. Any non-null
     * value shows the body row, with bodiedLabel as its text.
     */
    public Integer bodiedLevel;
    /**
     * Passed together with 2 to ClickActionResolver.matches, whose result picks the color of the
     * body label.
     */
    public int sortIndex;
    /**
     * bind does not set this field, so it must be assigned directly before onCreateViewHolder runs
     * for the facts list to appear.
     */
    public List<WineStyleFacts> wineStyleFacts;
    /**
     * Fixed at construction. When true, the description is shown with no line limit and no
     * read-more button.
     */
    public final boolean showFullDescription;
    public CartModels.CartItem2 ratingsInfo;
    public SingleClickListener ratingsClickListener;

    public PageDetailHeaderBinder(final PageDetailBaseActivity.PageAdapter pageAdapter, boolean showFullDescription) {
        super(pageAdapter);
        this.showFullDescription = showFullDescription;
    }

    /**
     * The values only reach views created after this call, because onCreateViewHolder reads the
     * fields at creation time.
     */
    public final void bind(CartModels.CartItem2 ratingsInfo, String description, Integer acidityLevel, Integer bodiedLevel, String bodiedLabel, int sortIndex, SingleClickListener ratingsClickListener) {
        this.ratingsInfo = ratingsInfo;
        this.description = description;
        this.acidityLevel = acidityLevel;
        this.bodiedLevel = bodiedLevel;
        this.bodiedLabel = bodiedLabel;
        this.sortIndex = sortIndex;
        this.ratingsClickListener = ratingsClickListener;
        expand();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        final HeaderViewHolder viewHolder = new HeaderViewHolder(parent);
        // The ratings row needs ratings info with a positive count. With no ratings info, or a
        // count of zero, the whole container is hidden.
        if (ratingsInfo != null && ratingsInfo.ratingsCount > 0) {
            viewHolder.ratingsContainer.setVisibility(View.VISIBLE);
            viewHolder.ratingsContainer.setOnClickListener(ratingsClickListener);
            String logoUrl = CoreApplication.instance.getPreferences().getString("pref_key_logo", null);
            if (!TextUtils.isEmpty(logoUrl)) {
                // With a saved logo URL, the chip is set to ic_profile_48 at 30dp with no start
                // padding. Picasso then loads the logo with the profile transformation and hands
                // the result to a PicassoIconTarget built on this holder.
                viewHolder.ratingsChip.setChipStartPadding(0f);
                viewHolder.ratingsChip.setChipIconSize(ViewUtils.dipToPixelNew(viewHolder.ratingsChip.getContext(), 30f));
                viewHolder.ratingsChip.setChipIconResource(R.drawable.ic_profile_48);
                RequestCreator request = Picasso.get().load(logoUrl);
                request.transform(PicassoHelper.profileImageTransformation);
                request.into(new PicassoIconTarget(viewHolder));
            } else {
                viewHolder.ratingsChip.setChipIconResource(R.drawable.ic_star_24dp);
            }
            viewHolder.ratingsChip.setText(com.soltator.views.TextUtils.getRatingString(ratingsInfo.rating));
            // The count is passed twice: once to pick the plural form and once as the format
            // argument. This lets a count of 1 use different wording from a count of 5 in
            // languages that have a separate singular form.
            String ratingsCountText = viewHolder.itemView.getContext().getResources().getQuantityString(R.plurals.ratings_plural, ratingsInfo.ratingsCount, ratingsInfo.ratingsCount);
            viewHolder.ratingsAmount.setText(ratingsCountText);
        } else {
            viewHolder.ratingsContainer.setVisibility(View.GONE);
        }

        // Both start hidden and are shown only for a non-empty description, so a null or empty
        // description leaves neither one visible.
        viewHolder.descriptionView.setVisibility(View.GONE);
        viewHolder.readMoreButton.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(description)) {
            viewHolder.descriptionView.setVisibility(View.VISIBLE);
            viewHolder.descriptionView.setText(description);
            viewHolder.descriptionView.setOnClickListener(new MarketClickListener(viewHolder, 0));
            viewHolder.readMoreButton.setOnClickListener(new ActionClickListener(viewHolder, 25));

            if (showFullDescription) {
                // Lifting the line limit lets the text grow to its full height, which is why this
                // mode shows no read-more button.
                viewHolder.descriptionView.setLines(-1);
                viewHolder.descriptionView.setMaxLines(Integer.MAX_VALUE);
            } else {
                viewHolder.readMoreButton.setVisibility(View.VISIBLE);
                // In the short mode, the read-more button is made visible first. A
                // LineCountLayoutListener for this holder is then attached to the description's
                // view tree, so it runs after each global layout pass.
                viewHolder.descriptionView.getViewTreeObserver().addOnGlobalLayoutListener(new LineCountLayoutListener(viewHolder));
            }
        }

        if (acidityLevel != null && acidityLevel > 0) {
            Integer acidityImageId = null;
            if (acidityLevel != null) {
                // Levels 1 to 5 each pick their own image, and any higher level uses
                // ic_acidity_5. For example, level 4 gives ic_acidity_4.
                switch (acidityLevel) {
                    case 1:
                        acidityImageId = R.drawable.ic_acidity_1;
                        break;
                    case 2:
                        acidityImageId = R.drawable.ic_acidity_2;
                        break;
                    case 3:
                        acidityImageId = R.drawable.ic_acidity_3;
                        break;
                    case 4:
                        acidityImageId = R.drawable.ic_acidity_4;
                        break;
                    case 5:
                    default:
                        acidityImageId = R.drawable.ic_acidity_5;
                        break;
                }
            }
            viewHolder.acidityImage.setImageResource(acidityImageId);
            // The labels are coarser than the images: 1 reads low, 2 medium, and 3 or more all
            // read high. For example, level 4 shows ic_acidity_4 with the high-acidity label.
            Integer acidityStringId = R.string.empty;
            if (acidityLevel != null && acidityLevel > 0) {
                switch (acidityLevel) {
                    case 1:
                        acidityStringId = R.string.low_acidity;
                        break;
                    case 2:
                        acidityStringId = R.string.medium_acidity;
                        break;
                    default:
                        acidityStringId = R.string.high_acidity;
                        break;
                }
            }
            viewHolder.acidityValue.setText(acidityStringId);
            viewHolder.acidityImage.setVisibility(View.VISIBLE);
            viewHolder.acidityValue.setVisibility(View.VISIBLE);
        } else {
            viewHolder.acidityImage.setVisibility(View.GONE);
            viewHolder.acidityValue.setVisibility(View.GONE);
        }

        if (bodiedLevel != null) {
            // setImageResource takes a resource id, so bodiedLevel has to hold a drawable id here.
            viewHolder.bodiedImage.setImageResource(bodiedLevel);
            viewHolder.bodiedValue.setText(bodiedLabel);
            viewHolder.bodiedImage.setVisibility(View.VISIBLE);
            viewHolder.bodiedValue.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bodiedImage.setVisibility(View.GONE);
            viewHolder.bodiedValue.setVisibility(View.GONE);
        }
        // The label color is set whether the body row is visible or hidden.
        if (ClickActionResolver.matches(2, sortIndex)) {
            viewHolder.bodiedValue.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.cash_bold));
        } else {
            viewHolder.bodiedValue.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.ruby_bold));
        }

        // Hidden by default and shown only for a non-empty facts list. Each holder gets its own
        // WineFactsAdapter and one divider decoration drawn with glass_backdrop_divider.
        viewHolder.factsRecycler.setVisibility(View.GONE);
        if (wineStyleFacts != null && !wineStyleFacts.isEmpty()) {
            viewHolder.factsRecycler.setVisibility(View.VISIBLE);
            WineFactsAdapter wineTypeUsageAdapter = new WineFactsAdapter(wineStyleFacts);
            viewHolder.factsRecycler.setAdapter(wineTypeUsageAdapter);
            ItemDecoration dividerItemDecoration = new ItemDecoration(viewHolder.itemView.getContext());
            Drawable divider = ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.glass_backdrop_divider);
            dividerItemDecoration.setDivider(divider);
            viewHolder.factsRecycler.addItemDecoration(dividerItemDecoration);
        }
        return viewHolder;
    }

    /**
     * Field initialisers run after the super constructor returns, so itemView already holds the
     * inflated page_detail_header_binder layout when these lookups run.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final View ratingsContainer = itemView.findViewById(R.id.ratings_container);
        public final Chip ratingsChip = itemView.findViewById(R.id.ratings);
        public final TextView ratingsAmount = itemView.findViewById(R.id.ratings_amount);
        public final TextView descriptionView = itemView.findViewById(R.id.description);
        public final View readMoreButton = itemView.findViewById(R.id.read_more);

        public final ImageView acidityImage = itemView.findViewById(R.id.image_acidity);
        public final TextView acidityValue = itemView.findViewById(R.id.acidity_value);
        public final ImageView bodiedImage = itemView.findViewById(R.id.image_bodied);
        public final TextView bodiedValue = itemView.findViewById(R.id.bodied_value);
        public final RecyclerView factsRecycler = itemView.findViewById(R.id.interesting_facts_recycler_view);

        public HeaderViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.page_detail_header_binder,
                            parent, false));
        }
    }
}
